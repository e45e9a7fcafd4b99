package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetCountries(
    val apiUrl: String? = null
)
