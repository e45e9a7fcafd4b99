package app.melririo.android.network.models.asyncDashboard

import app.melririo.android.network.models.defaultData.HeaderPrimaryColorObject

/**
 * How a home screen section is drawn. Each *_object colour overrides the plain colour beside it.
 */
data class Style(
    val view_type: String? = null,
    val section_bg_color: String? = null,
    val section_bg_color_object: HeaderPrimaryColorObject? = null,
    val section_heading_color: String? = null,
    val section_heading_color_object: HeaderPrimaryColorObject? = null,
    val section_button_color: String? = null,
    val section_button_color_object: HeaderPrimaryColorObject? = null,
    val section_button_text_color: String? = null,
    val section_button_text_color_object: HeaderPrimaryColorObject? = null,
    val main_banner_text: String? = null,
    val main_banner_font_name: String? = null,
    val main_banner_font_size: String? = null,
    val main_banner_font_color: String? = null,
    val main_banner_font_color_object: HeaderPrimaryColorObject? = null,
    val main_banner_solid_color: String? = null,
    val main_banner_solid_color_object: HeaderPrimaryColorObject? = null,
    val product_categories_columns: Int = 0,
    val product_categories_type: Int? = null,
    val product_categories_shape: String? = null,
    val show_product_category_name: Int? = null,
    val categories_solid_bg_color: String? = null,
    val categories_solid_bg_color_object: HeaderPrimaryColorObject? = null,
    val categories_solid_text_color: String? = null,
    val categories_solid_text_color_object: HeaderPrimaryColorObject? = null,
    val categories_text_font_color: String? = null,
    val categories_text_font_color_object: HeaderPrimaryColorObject? = null,
    val blog_categories_columns: Int = 0,
    val blog_categories_shape: String? = null,
    val blog_categories_bg_color: String? = null,
    val blog_categories_bg_color_object: HeaderPrimaryColorObject? = null,
    val blog_categories_text_color: String? = null,
    val blog_categories_text_color_object: HeaderPrimaryColorObject? = null
)
