/*
 * Pairs an optional AppDataHeader with a portal_data string that defaults to empty.
 */
package app.melririo.android.network.models.defaultData

/**
 * Unlike HeaderSecondaryColorObject, app_data defaults to null here, so callers must null-check
 * it.
 */
data class HeaderPrimaryColorObject(
    val app_data: AppDataHeader? = null,
    val portal_data: String? = ""
)
