package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetMenu(
    val apiUrl: String? = null
)
