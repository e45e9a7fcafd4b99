package app.melririo.android.network.models.asyncDashboard

/**
 * One home screen section; value holds its products, posts or categories.
 */
data class DashboardDataItem(
    val id: Int? = null,
    val enable: Int? = null,
    val item_type: String? = null,
    val label: String? = null,
    val position: Int = 0,
    val style: Style = Style(),
    val value: ArrayList<Value> = ArrayList()
)
