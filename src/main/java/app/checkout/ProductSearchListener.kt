package app.checkout

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import app.melririo.android.network.models.checkoutFields.MultipleOptionData
import app.base.SimpleListAdapter

/**
 * Shows the results list and passes the options whose name contains the
 * query (case-sensitive) to the adapter; an empty query matches everything.
 */
class ProductSearchListener(
    val resultsView: RecyclerView,
    val options: ArrayList<MultipleOptionData>,
    val onResult: SimpleListAdapter<MultipleOptionData>
) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves the submit event to SearchView's default handling.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // The list is shown on every change, so it stays visible even when nothing matches.
        resultsView.visibility = View.VISIBLE
        val filtered = ArrayList<MultipleOptionData>()
        for (item in options) {
            // A null query counts as empty, which every name contains; matches keep their order in
            // options.
            if (item.name.contains(newText ?: "", ignoreCase = false)) {
                filtered.add(item)
            }
        }
        onResult.updateList(filtered)
        return false
    }
}
