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

    /** A colour object of the configuration as a ColorSet: one colour is solid, several a gradient. */
    @JvmStatic
    fun toColorSet(appData: AppDataHeader?): ColorSet =
        ColorSet(0f, 0, appData?.colors?.map { item -> ColorStop().apply { color = item.hex; alpha = item.alpha ?: 1f } })

    /** One solid colour, [alpha] from "0" (clear) to "1" (opaque). */
    @JvmStatic
    fun colorSetFromHex(hex: String, alpha: String): ColorSet =
        ColorSet(0f, 0, listOf(ColorStop().apply { color = hex; this.alpha = alpha.toFloat() }))

    /** The header background of the running app's theme (its header primary colour) as a ColorSet. */
    @JvmStatic
    fun composeContent(): ColorSet = toColorSet(defaultData?.theme?.base_style?.header_primary_color_object?.app_data)
}
