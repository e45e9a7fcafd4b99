package app.melririo.android.network.models.shipping

import app.melririo.android.network.models.order.ProductItems
import app.melririo.android.network.models.userProfile.Shipping

/**
 * The body of the shipping methods request.
 */
data class ShippingMethodModel(
    val sameAsBilling: Boolean,
    val coupons: ArrayList<Coupons>,
    val shipping: Shipping,
    val productItems: ArrayList<ProductItems>
)
