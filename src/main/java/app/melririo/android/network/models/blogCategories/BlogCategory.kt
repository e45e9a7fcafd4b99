package app.melririo.android.network.models.blogCategories

data class BlogCategory(
    val term_id: Int? = null,
    val name: String? = null,
    val parent: Int? = null
)
