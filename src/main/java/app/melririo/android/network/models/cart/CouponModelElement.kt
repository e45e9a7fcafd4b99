package app.melririo.android.network.models.cart

data class CouponModelElement(
    val code: String? = null,
    val amount: String? = null,
    val free_shipping: Boolean? = null,
    val discount_type: String? = null,
    val product_ids: List<Int>? = null,
    val excluded_product_ids: List<Int>? = null,
    val exclude_sale_items: Boolean? = null
)
