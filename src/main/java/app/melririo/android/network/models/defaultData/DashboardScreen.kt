package app.melririo.android.network.models.defaultData

data class DashboardScreen(
    val is_enable_header: Int? = null,
    val is_enable_posts_search: Int? = null,
    val main_banner_text_align: String? = null
)
