package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetAllSettings(
    val apiUrl: String? = null
)
