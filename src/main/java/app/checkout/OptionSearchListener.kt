/*
 * Filters a fixed list of MultipleOptionData by name as the search text changes, shows the results
 * list and pushes the matches to the adapter.
 */
package app.checkout

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.base.SimpleListAdapter
import app.melririo.android.network.models.checkoutFields.MultipleOptionData
import java.util.ArrayList

class OptionSearchListener(
    private val recyclerView: RecyclerView,
    private val options: ArrayList<MultipleOptionData>,
    private val adapter: SimpleListAdapter<MultipleOptionData>
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        recyclerView.visibility = View.VISIBLE // Show the results list on every query change
        // Case-sensitive substring match; null or empty text matches every option, so clearing the
        // search restores the full list. Returning false lets the SearchView's default handling
        // run too.
        val filteredList = options.filterTo(ArrayList()) {
            it.name.contains(newText ?: "", ignoreCase = false)
        }
        adapter.updateList(filteredList)
        return false
    }
}
