/*
 * Binds top-level side menu rows: HTML titles become plain text, icons load through Glide, and
 * arrows show only for items with sub-items. A title tap reports the item via onItemClick, and an
 * arrow tap flips the row using the nested recycler's visibility as its only state. Expanding
 * builds a fresh SubMenuAdapter in showSubMenu that forwards nested clicks to the same callback
 * and inherits subMenuListener, which also hears every toggle.
 */
package ams.sidemenu

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import com.bumptech.glide.Glide
import app.ui.ColorStop
import model.MenuItem
import theme.ThemeColors

class MenuItemAdapter(
    private val items: List<MenuItem>,
    private val context: Context,
    private val onItemClick: (MenuItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var config: ColorStop? = null // Optional colour override for the item titles
    /**
     * Each expand of any row replaces it, so it refers only to the most recently built sub-menu
     * adapter.
     */
    var subAdapter: SubMenuAdapter? = null
    var subMenuListener: SubMenuItemListener? = null // Holds a reference to the listener for sub-menu items

    // Fills the submenu recycler of the item at the given position and shows it
    fun showSubMenu(holder: MenuItemViewHolder, position: Int) {
        // The cast requires a non-null sub-item list; the arrow handler calls this only inside a
        // subItems null check.
        val subItems = items[position].subItems as MutableList<MenuItem>
        val newAdapter = SubMenuAdapter(subItems, context) {
            onItemClick(it)
        }
        subAdapter = newAdapter
        // The listener is copied once at creation, so assigning subMenuListener later does not
        // reach adapters already built.
        subMenuListener?.let { newAdapter.listener = it }

        // Set adapter
        holder.subRecycler.apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = true
            adapter = subAdapter
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MenuItemViewHolder
        val item = items[position]
        val themeColor = ThemeColors.textColor()
        val config = this.config

        // A null title becomes an empty string, and toString drops all markup, e.g. "<b>Home</b>"
        // shows as Home.
        var title = Html.fromHtml(item.title ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        viewHolder.title.text = title

        val downArrow = viewHolder.downArrow
        val upArrow = viewHolder.upArrow

        // With a configured colour only the title is recoloured, and parseColor throws on text it
        // cannot parse.
        if (config != null && config.color != null) {
            viewHolder.title.setTextColor(Color.parseColor(config.color.toString()))
        } else {
            viewHolder.title.setTextColor(themeColor)
            downArrow.setColorFilter(themeColor)
            upArrow.setColorFilter(themeColor)
        }

        item.iconUrl?.let {
            Glide.with(context)
                .load(it)
                .into(viewHolder.icon)
        }

        if (item.tinted) {
            viewHolder.icon.setColorFilter(themeColor)
        }

        // A recycled holder starts collapsed for the newly bound item.
        viewHolder.subRecycler.visibility = View.GONE
        // Null and empty sub-item lists both hide the arrows.
        if (item.subItems.isNullOrEmpty()) {
            downArrow.visibility = View.GONE
            upArrow.visibility = View.GONE
        }
        // Because the recycler was just set to GONE, a non-empty list always ends in the
        // down-arrow branch.
        item.subItems?.let { subItems ->
            if (subItems.isNotEmpty()) {
                // Update the visibility of down and up arrow
                if (viewHolder.subRecycler.visibility == View.VISIBLE) {
                    downArrow.visibility = View.GONE
                    upArrow.visibility = View.VISIBLE
                } else {
                    downArrow.visibility = View.VISIBLE
                    upArrow.visibility = View.GONE
                }
            }
        }
        // Set menu Item clicks
        viewHolder.title.setOnClickListener { view ->
            onItemClick(item)
        }

        //Set submenu Items click
        viewHolder.arrowLayout.setOnClickListener {
            // The recycler's visibility is the expanded flag; no other state records it.
            if (viewHolder.subRecycler.visibility == View.VISIBLE) {
                viewHolder.subRecycler.visibility = View.GONE
                viewHolder.downArrow.visibility = View.VISIBLE
                viewHolder.upArrow.visibility = View.GONE

                // Call the hide toggle listener for sub-items
                item.subItems?.forEach { subItem ->
                    subMenuListener?.onSubItemToggled(null)
                }
            } else {
                // Uses the position captured at bind time and rebuilds the sub-adapter on every
                // expand.
                item.subItems?.let { showSubMenu(viewHolder, position) }
                viewHolder.downArrow.visibility = View.GONE
                viewHolder.upArrow.visibility = View.VISIBLE

                // Call the toggle listener for sub-items
                item.subItems?.forEach { subItem ->
                    subMenuListener?.onSubItemToggled(subItem)

                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MenuItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.ams_menu_item_recycler,
                parent,
                false
            )
        )
    }

    /**
     * Looks each row view up once when the row is inflated, so rebinding reuses them.
     */
    class MenuItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = itemView.findViewById(R.id.tv_menu_item_name)
        val icon: ImageView = itemView.findViewById(R.id.img_icon)
        val downArrow: ImageView = itemView.findViewById(R.id.dataItemdownArrow)
        val upArrow: ImageView = itemView.findViewById(R.id.dataItemupArrow)
        val arrowLayout: LinearLayout = itemView.findViewById(R.id.arrow_linear)
        val subRecycler: RecyclerView = itemView.findViewById(R.id.menu_sub_recycler)
    }
}
