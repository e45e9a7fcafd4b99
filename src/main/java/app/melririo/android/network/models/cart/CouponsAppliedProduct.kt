package app.melririo.android.network.models.cart

/**
 * Holds the shape of an applied coupon as the cart lists it.
 */
class CouponsAppliedProduct {
    data class CouponProperties(
        val amount: String = "",
        val code: String = ""
    )
}
