package app.melririo.android.network.models.reviewRating

data class ReviewRatingData(
    val total_star_ratings: Int? = null,
    val one_star_ratings: Int? = null,
    val two_star_ratings: Int? = null,
    val three_star_ratings: Int? = null,
    val four_star_ratings: Int? = null,
    val five_star_ratings: Int? = null
)
