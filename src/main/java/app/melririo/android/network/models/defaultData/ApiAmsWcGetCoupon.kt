package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetCoupon(
    val apiUrl: String? = null
)
