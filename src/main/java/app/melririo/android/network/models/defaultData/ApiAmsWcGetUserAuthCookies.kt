package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetUserAuthCookies(
    val apiUrl: String? = null
)
