package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetPages(
    val apiUrl: String? = null
)
