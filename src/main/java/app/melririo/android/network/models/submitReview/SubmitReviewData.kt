package app.melririo.android.network.models.submitReview

data class SubmitReviewData(
    val id: Int? = null,
    val product_id: Int? = null
)
