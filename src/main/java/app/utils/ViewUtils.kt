package app.utils

import app.melririo.android.network.models.defaultData.AppDataHeader
import app.melririo.android.network.models.defaultData.DefaultData
import app.ui.ColorSet
import app.ui.ColorStop

/**
 * View helpers, and the default data of the running app as the start screens stored it.
 */
object ViewUtils {
    @JvmField
    var defaultData: DefaultData? = null

    @JvmStatic
    fun storeDefaults(model: DefaultData) {
        defaultData = model
    }

    /** A theme colour object's stops as a ColorSet: one colour is solid, several a left-to-right gradient. */
    @JvmStatic
    fun toColorSet(appData: AppDataHeader?): ColorSet {
        val colors = appData?.colors.orEmpty()
        return ColorSet(0f, 0, colors.mapIndexed { i, c ->
            ColorStop().apply {
                color = c.hex
                offset = if (colors.size > 1) i / (colors.size - 1f) else 1f
                alpha = c.alpha ?: 1f
            }
        })
    }

    /** One colour string with its alpha ("0".."1") as a solid ColorSet. */
    @JvmStatic
    fun colorSet(hex: String, alpha: String): ColorSet =
        ColorSet(0f, 0, listOf(ColorStop().apply { color = hex; offset = 1f; this.alpha = alpha.toFloat() }))

    /** The header background of the running app's theme (its header primary colour) as a ColorSet. */
    @JvmStatic
    fun composeContent(): ColorSet = toColorSet(defaultData?.theme?.base_style?.header_primary_color_object?.app_data)
}
