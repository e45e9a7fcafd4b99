package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetProductAttributesAndTerms(
    val apiUrl: String? = null
)
