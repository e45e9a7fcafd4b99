package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetPrEffectiveDiscount(
    val apiUrl: String? = null
)
