package app.melririo.android.network.models.defaultData

data class ApiAmsWcGetProductReviewsStarRatings(
    val apiUrl: String? = null
)
