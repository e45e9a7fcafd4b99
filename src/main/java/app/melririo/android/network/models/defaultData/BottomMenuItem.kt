package app.melririo.android.network.models.defaultData

/**
 * One tab of the bottom bar; item_type names the screen it shows.
 */
data class BottomMenuItem(
    val status: Int? = null,
    val item_name: String? = null,
    val item_type: String? = null,
    val item_icon: String? = null,
    val item_icon_type: String? = null
)
