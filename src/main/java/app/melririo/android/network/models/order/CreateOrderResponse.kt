package app.melririo.android.network.models.order

data class CreateOrderResponse(
    val id: Int? = null,
    val status: String? = null,
    val payment_method: String? = null,
    val order_checkout_payment_url: String? = null,
    val date_paid: String? = null,
    val date_created: String? = null,
    val currency_symbol: String? = null,
    val total: String? = null,
    val line_items: ArrayList<LineItem>? = null
)
