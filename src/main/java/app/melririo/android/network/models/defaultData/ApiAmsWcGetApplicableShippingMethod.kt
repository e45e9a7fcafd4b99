package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetApplicableShippingMethod(
    val apiUrl: String? = null
)
