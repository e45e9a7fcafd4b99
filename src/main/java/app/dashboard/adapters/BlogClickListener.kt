package app.dashboard.adapters

import android.view.View
import app.melririo.android.network.models.filterSort.FilterResponse

/**
 * A filter row tap (kind 4): hands the row's filter to the adapter's onFilterSelected.
 */
class BlogClickListener(
    private val adapter: FilterListAdapter,
    private val kind: Int,
    private val filter: FilterResponse
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.onFilterSelected(filter)
    }
}
