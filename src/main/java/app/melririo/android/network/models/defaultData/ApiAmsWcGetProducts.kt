package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetProducts(
    val apiUrl: String? = null
)
