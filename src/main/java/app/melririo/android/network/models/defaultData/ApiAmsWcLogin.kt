package app.melririo.android.network.models.defaultData

data class ApiAmsWcLogin(
    val apiUrl: String? = null
)
