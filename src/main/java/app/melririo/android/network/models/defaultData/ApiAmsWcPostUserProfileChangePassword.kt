package app.melririo.android.network.models.defaultData

data class ApiAmsWcPostUserProfileChangePassword(
    val apiUrl: String? = null
)
