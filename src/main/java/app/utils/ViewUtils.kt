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

    /** The colours of a configuration colour object (several make a gradient) as a ColorSet. */
    @JvmStatic
    fun toColorSet(appData: AppDataHeader?): ColorSet =
        ColorSet(0f, 0, appData?.colors?.map { ColorStop().apply { color = it.hex; alpha = it.alpha ?: 1f } })

    /** One colour, [hex] with [alpha] ("0" to "1"), as a ColorSet. */
    @JvmStatic
    fun colorSet(hex: String, alpha: String): ColorSet =
        ColorSet(0f, 0, listOf(ColorStop().apply { color = hex; this.alpha = alpha.toFloatOrNull() ?: 1f }))
}
