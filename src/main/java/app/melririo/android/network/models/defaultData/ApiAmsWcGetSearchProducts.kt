package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetSearchProducts(
    val apiUrl: String? = null
)
