package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetCustomPosts(
    val apiUrl: String? = null
)
