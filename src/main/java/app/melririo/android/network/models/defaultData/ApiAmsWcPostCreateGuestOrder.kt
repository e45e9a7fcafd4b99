package app.melririo.android.network.models.defaultData

data class ApiAmsWcPostCreateGuestOrder(
    val apiUrl: String? = null
)
