package app.melririo.android.network.models.order

data class GetOrderDetails(
    var order_id: String = ""
)
