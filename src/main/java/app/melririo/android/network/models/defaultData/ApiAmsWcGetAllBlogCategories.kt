package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetAllBlogCategories(
    val apiUrl: String? = null
)
