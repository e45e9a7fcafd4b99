package app.melririo.android.network.models.asyncDashboard

/**
 * One home screen section; value holds its products, posts or categories.
 */
data class DashboardDataItem(
    val id: Int? = null,
    val enable: Int? = null,
    val item_type: String? = null,
    val label: String? = null,
    val position: Int? = null,
    val style: Style? = null,
    val value: ArrayList<Value>? = null
)
