package app.melririo.android.network.models.payments

data class PaymentMethodResponse(
    val id: String? = null,
    val method_title: String? = null,
    val title: String? = null,
    var isChecked: Boolean = false
)
