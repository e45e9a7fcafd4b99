package app.melririo.android.network.models.shipping

data class ShippingMethodResponse(
    val id: String? = null,
    val method_id: String? = null,
    val title: String? = null,
    val cost: String = "",
    val tax: String = "",
    var isChecked: Boolean = false
)
