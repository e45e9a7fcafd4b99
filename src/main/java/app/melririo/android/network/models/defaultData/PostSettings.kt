package app.melririo.android.network.models.defaultData

data class PostSettings(
    val enable_post_search: Int? = null,
    val enable_web_view_interface_bool: Int? = null,
    val posts_view_style: String? = null,
    val show_author: Int? = null,
    val show_categories: Int? = null,
    val show_publish_date: Int? = null,
    val show_publish_date_for_listing: Int? = null,
    val show_related_posts: Int? = null,
    val show_tags: Int? = null,
    val related_to: String? = null
)
