package app.melririo.android.network.models.order

/**
 * A shipping line of an order.
 */
data class ShippingMethod(
    val total: String,
    val method_title: String,
    val method_id: String,
    val instance_id: String
)
