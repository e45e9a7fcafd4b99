package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetMyOrders(
    val apiUrl: String? = null
)
