/*
 * Shows saved search terms for one search type. Tapping a term sends it to onItemSelected. Tapping
 * the end icon deletes that term from items, saves the shorter list and removes the row.
 */
package app.dashboard.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.AppDataStore
import app.melririo.android.R

/**
 * items is the caller's list and is changed in place by deletions; query picks where the list is
 * saved.
 */
class SearchListAdapter(
    val items: ArrayList<String>,
    val context: Context,
    @JvmField val query: String,
    private val onItemSelected: (String) -> Unit
) : RecyclerView.Adapter<SearchListAdapter.SearchViewHolder>() {

    class SearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.tv_search)
        val endIcon: ImageView = itemView.findViewById(R.id.iv_search_end)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        return SearchViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.menu_search_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val item = items[position]
        holder.apply {
            titleView.text = item
            titleView.setOnClickListener { onItemSelected.invoke(item) }
            endIcon.setOnClickListener {
                // bindingAdapterPosition is read at click time rather than captured at bind, so
                // the right term is removed even after earlier deletions have shifted rows.
                items.removeAt(bindingAdapterPosition)
                // The shortened history is saved under its type, as a new search saves it.
                when (query) {
                    "product" -> AppDataStore.setProduct_Search(context, items)
                    "post" -> AppDataStore.setPost_Search(context, items)
                    "page" -> AppDataStore.setPage_Search(context, items)
                    else -> AppDataStore.setCustom_Search(context, items)
                }
                // Read again before the removal is announced, it still names the removed row.
                notifyItemRemoved(bindingAdapterPosition)
            }
        }
    }

    override fun getItemCount() = items.size
}
