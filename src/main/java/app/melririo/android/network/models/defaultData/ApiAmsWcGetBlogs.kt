package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetBlogs(
    val apiUrl: String? = null
)
