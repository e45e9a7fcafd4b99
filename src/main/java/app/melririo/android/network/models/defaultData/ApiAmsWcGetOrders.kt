package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetOrders(
    val apiUrl: String? = null
)
