package app.melririo.android.network.models.asyncDashboard

import app.melririo.android.network.models.pagesData.Title

/**
 * A product, post, page or category: the one item model of lists and details.
 */
data class Value(
    var id: Int = 0,
    val name: String? = null,
    val slug: String? = null,
    val permalink: String? = null,
    val type: String? = null,
    val status: String? = null,
    val sku: String? = null,
    val description: String = "",
    val short_description: String = "",
    val price: String? = null,
    val regular_price: String? = null,
    val sale_price: String? = null,
    val on_sale: Boolean = false,
    val purchasable: Any? = null,
    val external_url: String = "",
    val button_text: String? = null,
    val stock_status: String? = null,
    val stock_quantity: Int = 0,
    val manage_stock: Boolean? = null,
    val low_stock_amount: String? = null,
    val backorders: String? = null,
    val sold_individually: Boolean? = null,
    val average_rating: String? = null,
    val rating_count: Int? = null,
    val images: List<Image>? = null,
    val categories: List<Category>? = null,
    val attributes: ArrayList<Attribute>? = null,
    val default_attributes: List<DefaultAttribute>? = null,
    val meta_data: List<MetaData>? = null,
    val related_ids: List<Int>? = null,
    var parent_id: Int? = null,
    val parent: Int? = null,
    val ams_default_variation_id: Int? = null,
    val ams_price_to_display: String? = null,
    val ams_product_discount_percentage: Any? = null,
    val title: Title = Title(),
    val date: String? = null,
    val featured_image_src: String? = null,
    val link: String? = null,
    val image: Image? = null,
    val term_id: Int? = null,
    val children: List<Value>? = null,
    val image_src: String? = null,
    val target_url: String? = null
)
