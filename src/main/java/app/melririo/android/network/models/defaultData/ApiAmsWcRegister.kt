package app.melririo.android.network.models.defaultData

data class ApiAmsWcRegister(
    val apiUrl: String? = null
)
