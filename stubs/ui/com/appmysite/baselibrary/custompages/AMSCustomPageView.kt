// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.list.PostItem
import app.melririo.android.network.models.postsData.PostsDataItem
import app.menu.FullscreenChromeClient
import app.menu.IndexedItemMap
import app.menu.LinkClickAction
import app.menu.ListItem
import app.menu.PageCallbacks
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref

/**
 * A custom page (post or page detail): a title bar, then the page's blocks in index order
 * (type 12 title, 14 HTML content in a web view, 4 image, 13 tags, others their text and
 * links), then the related posts ([g], [h]). Link taps, related-post taps (showFilters) and
 * the left button go to [pageListener].
 */
class AMSCustomPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var pageListener: PageCallbacks? = null

    @JvmName("attachPageListener")
    fun setPageListener(listener: PageCallbacks?) { pageListener = listener }
    val pageContext: Context = context
    val titleBar = AMSTitleBar(context)
    val topAdView = RelativeLayout(context)
    val bottomAdView = RelativeLayout(context)
    /** Colours (ARGB) and text styles of the page's Compose content (app.menu.PageContent). */
    var linkTextColor: Int = Color.BLUE
    var dividerColor: Int = Color.LTGRAY
    var descriptionTextColor: Int = Color.DKGRAY
    var infoTextColor: Int = Color.GRAY
    val textStyles = TextStyles()
    private val blocks = LinearLayout(context).apply { orientation = VERTICAL }
    private var items = IndexedItemMap()
    private val relatedPosts = RelatedPosts()
    private val relatedList = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = relatedPosts
        visibility = GONE
    }

    init {
        orientation = VERTICAL
        titleBar.onLeftClick = { pageListener?.setTitleBar(it) }
        addView(titleBar)
        addView(topAdView)
        addView(ScrollView(context).apply {
            addView(LinearLayout(context).apply { orientation = VERTICAL; addView(blocks); addView(relatedList) })
        }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView)
    }

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setViewAdapter(items: IndexedItemMap) { this.items = items }

    /** Shows the blocks last given to [setViewAdapter]. */
    fun refresh() {
        blocks.removeAllViews()
        for (index in items.itemsByIndex.keys.sorted()) {
            val item = items.itemsByIndex[index] ?: continue
            when (item.type) {
                12 -> blocks.addView(text(item.text).apply { textSize = 20f })
                14 -> blocks.addView(WebView(context).also { web ->
                    web.webChromeClient = FullscreenChromeClient(web, this, Ref.ObjectRef<View?>())
                    web.loadDataWithBaseURL(null, item.text ?: "", "text/html", "utf-8", null)
                })
                4 -> blocks.addView(ImageView(context).also { image ->
                    item.imageUrl?.takeIf { it.isNotEmpty() }?.let { Glide.with(context).load(it).into(image) }
                })
                13 -> blocks.addView(text(item.tags.orEmpty().joinToString(", ") { it.name ?: "" }))
                else -> showBlock(item)
            }
        }
        pageListener?.showContent()
    }

    /** Shows the related-posts row. */
    fun g() { relatedList.visibility = VISIBLE }

    /** Puts a page of related posts (PostsDataItem) in the related-posts row. */
    fun h(data: PagingData<Any>) {
        findViewTreeLifecycleOwner()?.let { relatedPosts.submitData(it.lifecycle, data) }
    }

    private fun showBlock(item: ListItem) {
        listOfNotNull(item.title, item.description, item.heading, item.subheading).forEach { blocks.addView(text(it)) }
        item.links.orEmpty().forEach { link ->
            blocks.addView(text(link.text).apply { setOnClickListener { LinkClickAction(this@AMSCustomPageView, link)() } })
        }
    }

    private fun text(html: String?) = TextView(context).apply {
        text = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_COMPACT)
        setPadding(24, 12, 24, 12)
    }

    class TextStyles(
        val bodyStyle: TextStyle = TextStyle(fontSize = 14.sp),
        val descriptionStyle: TextStyle = TextStyle(fontSize = 16.sp)
    )

    private inner class RelatedPosts : PagingDataAdapter<Any, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(text(null)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val post = getItem(position) as? PostsDataItem ?: return
            (holder.itemView as TextView).text = Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT)
            holder.itemView.setOnClickListener {
                pageListener?.showFilters(PostItem().apply { id = post.id.toString(); description = post.title.rendered })
            }
        }
    }
}
