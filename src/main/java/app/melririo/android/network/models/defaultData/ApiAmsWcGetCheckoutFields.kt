package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetCheckoutFields(
    val apiUrl: String? = null
)
