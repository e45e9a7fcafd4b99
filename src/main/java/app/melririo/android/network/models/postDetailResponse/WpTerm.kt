package app.melririo.android.network.models.postDetailResponse

/**
 * A category or tag of a post; taxonomy is "category" or "post_tag".
 */
data class WpTerm(
    val id: Int? = null,
    val name: String? = null,
    val taxonomy: String? = null
)
