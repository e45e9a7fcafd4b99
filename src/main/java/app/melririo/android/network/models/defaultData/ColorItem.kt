package app.melririo.android.network.models.defaultData

/**
 * alpha is a var: screens dim a colour before use.
 */
data class ColorItem(
    val hex: String? = null,
    var alpha: Float? = null
)
