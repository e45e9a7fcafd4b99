package app.utils

import app.melririo.android.network.models.defaultData.DefaultData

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
}
