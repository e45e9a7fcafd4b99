package app.melririo.android.network.models.settings

/**
 * A WooCommerce setting, such as id "woocommerce_stock_format".
 */
data class SettingsDataItem(
    val id: String? = null,
    val value: Any? = null,
    val options: SettingsOptions = SettingsOptions()
)
