package app.melririo.android.network.models.defaultData

data class ModuleData(
    val module_script: String? = null,
    val module_url: String? = null,
    val module_licence_id: String? = null,
    val module_account_key: String? = null
)
