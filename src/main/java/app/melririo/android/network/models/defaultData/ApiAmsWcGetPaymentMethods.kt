package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetPaymentMethods(
    val apiUrl: String? = null
)
