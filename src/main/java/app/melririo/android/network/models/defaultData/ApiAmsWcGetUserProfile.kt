package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetUserProfile(
    val apiUrl: String? = null
)
