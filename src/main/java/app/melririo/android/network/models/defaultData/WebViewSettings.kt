package app.melririo.android.network.models.defaultData

data class WebViewSettings(
    val custom_title: String? = null,
    val title_alignment: String? = null,
    val hide_html_element_by_class: String? = null,
    val hide_html_element_by_id: String? = null,
    val native_loader_duration: String? = null,
    val show_custom_title: Int? = null,
    val show_website_title: Int? = null,
    val show_native_loader: Int? = null,
    val show_app_header_bool: Int? = null,
    val show_web_view_header_bool: Int? = null,
    val show_web_view_footer_bool: Int? = null,
    val show_web_view_sidebar_bool: Int? = null,
    val show_back_and_forth_arrows: Int? = null,
    val show_domain: Int? = null,
    val show_options_shortcut: Int? = null,
    val remember_cookies_bool: Int? = null,
    val enable_pinch_to_zoom_bool: Int? = null,
    val enable_pull_to_refresh: Int? = null,
    val background_color: HeaderPrimaryColorObject? = null,
    val border_color: HeaderPrimaryColorObject? = null,
    val icon_color: HeaderPrimaryColorObject? = null,
    val text_color: HeaderPrimaryColorObject? = null
)
