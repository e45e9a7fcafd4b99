/*
 * Orders dashboard items in ascending order by position converted to Int, so lower positions sort
 * first.
 */
package app.checkout

import app.melririo.android.network.models.asyncDashboard.DashboardDataItem

class PositionComparator : Comparator<DashboardDataItem> {
    override fun compare(o1: DashboardDataItem, o2: DashboardDataItem): Int {
        return o1.position.toInt() compareTo o2.position.toInt()
    }
}
