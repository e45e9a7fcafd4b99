package app.melririo.android.network.models.settings

/**
 * The labels a choice setting offers, e.g. woocommerce_default_catalog_orderby's sort names.
 */
data class SettingsOptions(
    val price: String = "",
    val date: String = "",
    val rating: String = "",
    val popularity: String = "",
    val menu_order: String = "",
    val price_desc: String = ""
)
