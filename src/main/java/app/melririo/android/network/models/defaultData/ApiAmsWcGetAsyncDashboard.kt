package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetAsyncDashboard(
    val apiUrl: String? = null
)
