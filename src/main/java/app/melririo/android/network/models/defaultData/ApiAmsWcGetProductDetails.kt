package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetProductDetails(
    val apiUrl: String? = null
)
