package app.melririo.android.network.models.defaultData

/**
 * A WooCommerce account setting, such as id "woocommerce_enable_guest_checkout" with value "yes".
 */
data class AccountSettings(
    val id: String? = null,
    val value: String? = null
)
