package app.melririo.android.network.models.defaultData

/**
 * A colour as one or more stops (several make a gradient).
 */
data class AppDataHeader(
    val colors: List<ColorItem>? = null
)
