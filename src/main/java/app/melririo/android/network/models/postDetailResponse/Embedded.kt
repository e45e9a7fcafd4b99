package app.melririo.android.network.models.postDetailResponse

/**
 * The embedded author and terms of a post. wp_term holds one list per taxonomy.
 */
data class Embedded(
    val author: List<EmbeddedAuthor>? = null,
    val wp_term: List<List<WpTerm>>? = null
)
