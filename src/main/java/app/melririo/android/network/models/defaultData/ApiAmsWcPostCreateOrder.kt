package app.melririo.android.network.models.defaultData

data class ApiAmsWcPostCreateOrder(
    val apiUrl: String? = null
)
