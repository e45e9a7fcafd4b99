package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetProductReviews(
    val apiUrl: String? = null
)
