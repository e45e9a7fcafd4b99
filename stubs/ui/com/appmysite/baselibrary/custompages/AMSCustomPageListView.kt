// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.PageAdapter
import app.menu.PageCallbacks
import app.menu.PageItem
import app.melririo.android.R
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * A list of pages or categories under a title bar: either a plain list ([setPageItems]) or a
 * paged one ([pageAdapter]). A tap on a row calls openCategory on [pageListener].
 */
class AMSCustomPageListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), (PageItem) -> Unit {

    var pageListener: PageCallbacks? = null

    @JvmName("attachPageListener")
    fun setPageListener(listener: PageCallbacks?) { pageListener = listener }
    val viewContext: Context? = context
    private val titleBar = AMSTitleBar(context)
    val topAdView = RelativeLayout(context)
    val bottomAdView = RelativeLayout(context)
    val pageItemsRecycler = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    val noDataImage: ImageView? = ImageView(context).apply { visibility = View.GONE }

    /** The paged rows; the caller makes this view its listener and puts it in [pageItemsRecycler]. */
    var pageAdapter: PageAdapter? = null

    init {
        orientation = VERTICAL
        titleBar.onLeftClick = { pageListener?.setTitleBar(it) }
        addView(titleBar); addView(topAdView)
        addView(pageItemsRecycler, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(noDataImage); addView(bottomAdView)
    }

    fun setTitleHeading(text: String) = titleBar.setTitleBarHeading(text)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setPageItems(items: List<PageItem>) {
        pageItemsRecycler.adapter = Rows(items)
        show(items.isNotEmpty(), R.drawable.img_no_post)
        pageListener?.hideLoading()
    }

    fun refresh() { pageAdapter?.refresh() }

    /** A tap on a paged row (the page adapter's listener). */
    override fun invoke(item: PageItem) { pageListener?.openCategory(item) }

    fun showNoNetwork() = show(false, R.drawable.img_no_internet)

    fun showErrorView() = show(false, R.drawable.ic_api_timeout)

    fun showEmpty() = show(false, R.drawable.img_no_post)

    private fun show(list: Boolean, image: Int) {
        pageItemsRecycler.visibility = if (list) View.VISIBLE else View.GONE
        noDataImage?.setImageResource(image)
        noDataImage?.visibility = if (list) View.GONE else View.VISIBLE
    }

    private inner class Rows(val items: List<PageItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = Html.fromHtml(item.title ?: "", Html.FROM_HTML_MODE_COMPACT)
            holder.itemView.setOnClickListener { pageListener?.openCategory(item) }
        }
    }
}
