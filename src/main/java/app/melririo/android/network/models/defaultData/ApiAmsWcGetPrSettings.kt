package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetPrSettings(
    val apiUrl: String? = null
)
