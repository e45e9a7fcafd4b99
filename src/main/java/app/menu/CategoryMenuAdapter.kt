/*
 * Binds a list of categories into RecyclerView rows inflated from one layout, each row showing a
 * name and an arrow. The arrow is shown only when a category has sub-items. Both kinds of tap go
 * to clickListener, which is lateinit and is read only when a tap happens, so it must be assigned
 * before any row is tapped.
 */
package app.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.util.Log
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.melririo.android.R

class CategoryMenuAdapter(context: Context, itemList: ArrayList<PageItem>): RecyclerView.Adapter<CategoryMenuAdapter.MenuViewHolder>() {
    val items: List<PageItem> = itemList
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var clickListener: CategoryClickListener

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item: PageItem = items[position]
        val title = item.title
        holder.titleView.setText(title)

        val subItems = item.subItems
        val arrowView = holder.arrowView
        // A null sub-item list and an empty one both hide the arrow. GONE also removes the arrow's
        // space from the row.
        if (subItems != null && subItems.isNotEmpty()) {
            arrowView.visibility = View.VISIBLE
        } else {
            arrowView.visibility = View.GONE
        }
        // Listeners are set again on every bind so a recycled holder never keeps the listeners of
        // the item it showed before.
        // The name opens the category; the arrow goes to onCategoryClick (its children).
        holder.nameLayout.setOnClickListener { clickListener.openCategory(item) }
        // Exceptions thrown by the listener are printed and do not propagate out of the arrow's
        // click handler.
        arrowView.setOnClickListener {
            try {
                Log.i("Base Library", "Inside  CLicked$position----$item-----${item.title}")
                clickListener.onCategoryClick(item)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MenuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ams_category_menu, parent, false))

    /**
     * Looks up the title, name container and arrow views once per holder. Binding then only sets
     * text, visibility and listeners.
     */
    class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_menu_categ_name)
        val nameLayout: LinearLayout = view.findViewById(R.id.lay_menu_categ_name)

        init {
            val layout: RelativeLayout = view.findViewById(R.id.rootMain)
        }

        val arrowView: ImageView = view.findViewById(R.id.dataItemArrow)
    }
}
