package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetOrderDetails(
    val apiUrl: String? = null
)
