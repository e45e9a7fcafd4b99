/*
 * Generic single-layout RecyclerView adapter: each row inflates layoutId, and binding is handed
 * entirely to onBind, which receives the position, the item, the whole list and the row view.
 */
package app.base

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SimpleListAdapter<T>(
    private val layoutId: Int,
    private var dataSet: List<T>,
    private val onBind: (position: Int, item: T, dataSet: List<T>, view: View) -> Unit
) :
    RecyclerView.Adapter<SimpleListAdapter.ItemViewHolder>() {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(newList: List<T>) {
        dataSet = newList
        // Replaces the list reference and rebinds every visible row, since no per-item change is
        // computed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = dataSet.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleListAdapter.ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)

        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Passing the full list lets onBind compare neighbouring items.
        onBind.invoke(position, dataSet[position], dataSet, holder.itemView)
    }
}
