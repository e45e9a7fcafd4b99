package app.melririo.android.network.models.shipping

data class ShippingMethodResponse(
    val id: String? = null,
    val method_id: String? = null,
    val title: String? = null,
    val cost: String? = null,
    val tax: String? = null,
    var isChecked: Boolean = false
)
