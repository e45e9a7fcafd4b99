/*
 * Pairs an AppDataHeader with a portal_data string that defaults to empty.
 */
package app.melririo.android.network.models.defaultData

/**
 * app_data defaults to a fresh AppDataHeader() rather than null, unless null is passed explicitly.
 */
data class HeaderSecondaryColorObject(
    val app_data: AppDataHeader? = AppDataHeader(),
    val portal_data: String? = ""
)
