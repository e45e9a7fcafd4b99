package app.melririo.android.network.models.defaultData

/**
 * One ad slot of any screen.
 */
data class PageListAd(
    val ad_unit_id: String? = null,
    val ad_position: String? = null
)
