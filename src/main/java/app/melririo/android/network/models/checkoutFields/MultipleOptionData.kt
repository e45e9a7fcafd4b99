package app.melririo.android.network.models.checkoutFields

/**
 * One choice of a multiselect field and whether it is ticked (kept on the device).
 */
data class MultipleOptionData(
    val name: String,
    var isSelected: Boolean = false
)
