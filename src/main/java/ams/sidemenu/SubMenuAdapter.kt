/*
 * Binds one level of nested menu rows with the same binding steps as the top-level adapter, always
 * using the theme colour for title and arrows. Expanding a row creates another SubMenuAdapter for
 * that row's children, so nesting repeats to any depth while onItemClick and listener pass down
 * each level unchanged. The listener hears the expanded row itself on expand and a single null on
 * collapse.
 */
package ams.sidemenu

import android.content.Context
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
import model.MenuItem
import theme.ThemeColors

class SubMenuAdapter(
    private val itemList: List<MenuItem>,
    private val context: Context,
    private val onItemClick: (MenuItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the adapter from the latest expand in this level; each expand overwrites it.
     */
    var subAdapter: SubMenuAdapter? = null
    /**
     * Copied into every child adapter at creation, so set it before rows expand.
     */
    var listener: SubMenuItemListener? = null

    // Fills the submenu recycler of the item at the given position and shows it
    fun showSubMenu(holder: SubMenuViewHolder, position: Int) {
        // Requires non-null sub-items; the arrow handler checks for null before calling.
        val subItems = itemList[position].subItems as MutableList<MenuItem>
        val newAdapter = SubMenuAdapter(subItems, context) {
            // Forwarding wraps the parent's callback, so clicks from any depth reach the top-level
            // one.
            onItemClick(it)
        }
        subAdapter = newAdapter
        listener?.let { newAdapter.listener = it }

        // Set adapter
        holder.subRecycler.apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = true
            adapter = subAdapter
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SubMenuViewHolder
        val item = itemList[position]

        val themeColor = ThemeColors.textColor()


        // Null titles become empty; markup is dropped by toString.
        var title = Html.fromHtml(item.title ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            viewHolder.title.text = title
            viewHolder.title.setTextColor(themeColor)

            val downArrow = viewHolder.downArrow
        // Arrows are tinted here unconditionally, unlike the top level where a configured colour
        // skips the tint.
        downArrow.setColorFilter(themeColor)
        val upArrow = viewHolder.upArrow
        upArrow.setColorFilter(themeColor)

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

        // Since the recycler was just hidden, non-empty lists always show the down arrow; null and
        // empty lists hide both.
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
            } else {
                // No subItems, hide arrows
                downArrow.visibility = View.GONE
                upArrow.visibility = View.GONE
            }
        } ?: run {
            // List is null, hide arrows
            downArrow.visibility = View.GONE
            upArrow.visibility = View.GONE
        }

        // Listen for click events on this sub menu item
        viewHolder.title.setOnClickListener { view ->
            onItemClick(item)
        }

        //Set submenu Items click
        viewHolder.arrowLayout.setOnClickListener {
            // Visibility of the nested recycler is the expanded flag.
            if (viewHolder.subRecycler.visibility == View.VISIBLE) {
                viewHolder.subRecycler.visibility = View.GONE
                viewHolder.downArrow.visibility = View.VISIBLE
                viewHolder.upArrow.visibility = View.GONE

                // Call hide listeners of the submenu item
                listener?.onSubItemToggled(null)
            } else {
                // Rebuilds the child adapter on each expand, using the bind-time position.
                item.subItems?.let { showSubMenu(viewHolder, position) }
                viewHolder.downArrow.visibility = View.GONE
                viewHolder.upArrow.visibility = View.VISIBLE

                // Call toggle the listener for sub-items
                listener?.onSubItemToggled(item)
            }
        }
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false; RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.ams_menu_sub_item_recycler,
            parent,
            false
        )
        return SubMenuViewHolder(view)
    }

    /**
     * Finds each child view once per inflated row.
     */
    class SubMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = itemView.findViewById(R.id.tv_menu_item_name)
        val icon: ImageView = itemView.findViewById(R.id.img_icon)
        val downArrow: ImageView = itemView.findViewById(R.id.dataItemdownArrow)
        val upArrow: ImageView = itemView.findViewById(R.id.dataItemupArrow)
        val arrowLayout: LinearLayout = itemView.findViewById(R.id.arrow_linear)
        val subRecycler: RecyclerView = itemView.findViewById(R.id.menu_sub_recycler)

    }

}
