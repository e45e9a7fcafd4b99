package app.melririo.android.network.models.defaultData

/**
 * Ad settings per screen: a toggle of 1 turns the screen's ads on. Every ad list holds PageListAd items.
 */
data class AndroidMonetization(
    val blog_lists_page_toggle: Int? = null,
    val cart_page_toggle: Int? = null,
    val dashboard_page_toggle: Int? = null,
    val page_lists_toggle: Int? = null,
    val page_or_blog_detail_page_toggle: Int? = null,
    val product_categories_page_toggle: Int? = null,
    val product_detail_page_toggle: Int? = null,
    val product_list_page_toggle: Int? = null,
    val web_view_toggle: Int? = null,
    val blog_lists_page_ads: List<PageListAd>? = null,
    val cart_page_ads: List<PageListAd>? = null,
    val dashboard_page_ads: List<PageListAd>? = null,
    val page_lists_ads: List<PageListAd>? = null,
    val page_or_blog_detail_page_ads: List<PageListAd>? = null,
    val product_categories_page_ads: List<PageListAd>? = null,
    val product_detail_page_ads: List<PageListAd>? = null,
    val product_lists_page_ads: List<PageListAd>? = null,
    val web_view_ads: List<PageListAd>? = null
)
