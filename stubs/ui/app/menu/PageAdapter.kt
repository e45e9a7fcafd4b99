// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package app.menu

import android.content.Context
import android.text.Html
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/** Paged page rows showing their titles; a tap goes to [listener]. */
class PageAdapter(val context: Context) : PagingDataAdapter<PageItem, RecyclerView.ViewHolder>(Diff) {
    var listener: ((PageItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        (holder.itemView as TextView).text = Html.fromHtml(item.title ?: "", Html.FROM_HTML_MODE_COMPACT)
        holder.itemView.setOnClickListener { listener?.invoke(item) }
    }

    private object Diff : DiffUtil.ItemCallback<PageItem>() {
        override fun areItemsTheSame(oldItem: PageItem, newItem: PageItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: PageItem, newItem: PageItem) = oldItem === newItem
    }
}
