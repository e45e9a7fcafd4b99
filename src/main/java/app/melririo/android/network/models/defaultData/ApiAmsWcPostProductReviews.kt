package app.melririo.android.network.models.defaultData

data class ApiAmsWcPostProductReviews(
    val apiUrl: String? = null
)
