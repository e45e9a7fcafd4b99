package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetAllCategories(
    val apiUrl: String? = null
)
