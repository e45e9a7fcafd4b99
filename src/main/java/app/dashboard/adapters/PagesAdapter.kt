/*
 * Lists pages as tappable labels using view binding. Each page's rendered title, which may contain
 * HTML, is shown as plain text, and tapping the row's actionLayout passes that page's Value to
 * onPageSelected.
 */
package app.dashboard.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.OptionItemBinding
import app.melririo.android.network.models.asyncDashboard.Value

class PagesAdapter(
    private val pagesList: List<Value>, private val onPageSelected: (Value) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return pagesList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val binding: OptionItemBinding =
            OptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: PageViewHolder = holder as PageViewHolder
        val item: Value =
            pagesList[position]
        val listener: (Value) -> Unit = onPageSelected
        // Converting to a String drops the spans and keeps only the text, so "Terms &amp;
        // Conditions" shows as "Terms & Conditions". A null title shows as empty.
        viewHolder.binding.labelText.text = Html.fromHtml(
            item.title.rendered ?: "", Html.FROM_HTML_MODE_LEGACY
        ).toString()
        viewHolder.binding.actionLayout.setOnClickListener {
            listener(item)
        }
    }

    /**
     * The holder keeps the binding so onBindViewHolder can reach the row's views without
     * findViewById.
     */
    class PageViewHolder(val binding: OptionItemBinding) : RecyclerView.ViewHolder(binding.root)
}
