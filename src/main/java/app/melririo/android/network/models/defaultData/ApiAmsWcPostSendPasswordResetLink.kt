package app.melririo.android.network.models.defaultData

data class ApiAmsWcPostSendPasswordResetLink(
    val apiUrl: String? = null
)
