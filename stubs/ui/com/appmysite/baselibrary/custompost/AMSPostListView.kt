// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.custompost

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.list.PostItem
import app.catalog.list.PostItemListener
import app.catalog.list.PostLoadStateHandler
import app.catalog.list.ProductListAdapter
import app.catalog.list.ProductSelectionHandler
import app.melririo.android.R

/**
 * A paged list of posts or products, as a list or a 2-column grid, with list/grid icons and
 * filter and sort buttons. The rows are the app's own ProductListAdapter; a tap on a row or on
 * its cart buttons goes through ProductSelectionHandler to [listener]; filter calls onRefresh,
 * sort onEmptyStateShown.
 */
class AMSPostListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var listener: PostItemListener? = null
    var isGridMode = false
    var listIcon: ImageView? = ImageView(context)
    var gridIcon: ImageView? = ImageView(context)
    /** The bar with the list/grid icons and the filter and sort buttons. */
    var E: View? = null
    private val filterButton = button("Filter") { listener?.onRefresh() }
    private val sortButton = button("Sort") { listener?.onEmptyStateShown() }
    private val listAdapter = ProductListAdapter(context, false, ProductSelectionHandler(this))
    private val gridAdapter = ProductListAdapter(context, true, ProductSelectionHandler(this))
    private val items = RecyclerView(context)

    init {
        orientation = VERTICAL
        val bar = LinearLayout(context)
        E = bar
        bar.addView(listIcon); bar.addView(gridIcon); bar.addView(filterButton); bar.addView(sortButton)
        listIcon?.setOnClickListener { c(false) }
        gridIcon?.setOnClickListener { c(true) }
        addView(bar)
        addView(items, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        listAdapter.addLoadStateListener(PostLoadStateHandler(this))
        c(false)
    }

    private fun button(text: String, onClick: () -> Unit) =
        TextView(context).apply { this.text = text; setPadding(24, 24, 24, 24); setOnClickListener { onClick() } }

    @JvmName("setPostListener")
    fun setListener(listener: PostItemListener?) { this.listener = listener }

    fun loadDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /** Shows the grid ([grid] true) or the list. */
    fun c(grid: Boolean) {
        isGridMode = grid
        listIcon?.setImageDrawable(loadDrawable(if (grid) R.drawable.menu_list else R.drawable.menu_list_select))
        gridIcon?.setImageDrawable(loadDrawable(if (grid) R.drawable.menu_grid_select else R.drawable.menu_grid))
        refreshList()
    }

    /** Puts the adapter of the current mode on the list. */
    fun refreshList() {
        items.layoutManager = if (isGridMode) GridLayoutManager(context, 2) else LinearLayoutManager(context)
        items.adapter = if (isGridMode) gridAdapter else listAdapter
    }

    /** Shows or hides the filter and sort buttons. */
    fun e(showFilter: Boolean, showSort: Boolean) {
        filterButton.visibility = if (showFilter) View.VISIBLE else View.GONE
        sortButton.visibility = if (showSort) View.VISIBLE else View.GONE
    }

    /** Reloads both lists. */
    fun j() { listAdapter.refresh(); gridAdapter.refresh() }

    /** Items for the list. */
    suspend fun k(data: PagingData<PostItem>) = listAdapter.submitData(data)

    /** Items for the grid. */
    suspend fun l(data: PagingData<PostItem>) = gridAdapter.submitData(data)

    companion object {
        /** After a refresh with no items the list is hidden and onEmptyStateShown is not called. */
        @JvmStatic
        fun handleLoadState(view: AMSPostListView, loadState: CombinedLoadStates) {
            when (loadState.source.refresh) {
                is LoadState.Error -> view.listener?.onRetry()
                is LoadState.NotLoading -> view.items.visibility =
                    if (view.listAdapter.itemCount + view.gridAdapter.itemCount > 0) View.VISIBLE else View.GONE
                else -> {}
            }
        }
    }
}
