package app.melririo.android.network.models.defaultData

data class ApiAmsWcVerifyUser(
    val apiUrl: String? = null
)
