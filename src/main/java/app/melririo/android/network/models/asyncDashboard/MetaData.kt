package app.melririo.android.network.models.asyncDashboard

/**
 * A meta entry of a product or an order line.
 */
data class MetaData(
    val key: String? = null,
    val value: Any? = null,
    val display_key: String? = null,
    val display_value: String? = null
)
