package app.melririo.android.network.models.defaultData

/**
 * One entry of the custom side menu. The side menu rebuilds an entry positionally, so the
 * parameter order is fixed. The app never reads the keys at positions 7 and 14 to 16; their
 * names here are placeholders.
 */
data class CustomProMenus(
    val status: Int? = null,
    val item_icon: String? = null,
    val item_name: String? = null,
    val item_type: String? = null,
    val item_icon_type: String? = null,
    val item_icon_flaticon_color: String? = null,
    val reserved_7: String? = null,
    val rest_base: String? = null,
    val slug: String? = null,
    val post_type: String? = null,
    val item_title: String? = null,
    val web_view_url: String? = null,
    val individual_selected_item_id: String? = null,
    val reserved_14: String? = null,
    val reserved_15: String? = null,
    val reserved_16: String? = null,
    val `object`: String? = null,
    val object_id: String? = null,
    val object_type: String? = null,
    val is_flaticon: Boolean? = null
)
