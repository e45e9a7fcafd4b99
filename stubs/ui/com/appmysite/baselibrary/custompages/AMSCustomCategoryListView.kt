// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import app.menu.CategoryClickListener
import app.menu.PageItem
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** Product categories under a title bar; a tap calls onCategoryClick on the listener. */
class AMSCustomCategoryListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: CategoryClickListener? = null
    private val titleBar = AMSTitleBar(context)
    private val rows = LinearLayout(context).apply { orientation = VERTICAL }
    val topAdView = RelativeLayout(context)
    val bottomAdView = RelativeLayout(context)

    init {
        orientation = VERTICAL
        titleBar.onLeftClick = { listener?.setTitleBar(it) }
        addView(titleBar); addView(topAdView)
        addView(ScrollView(context).apply { addView(rows) }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView)
    }

    fun setPageListener(listener: CategoryClickListener?) { this.listener = listener }

    fun setTitleHeading(text: String) = titleBar.setTitleBarHeading(text)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setCategoryList(items: List<PageItem>) {
        rows.removeAllViews()
        for (item in items) {
            rows.addView(TextView(context).apply {
                text = Html.fromHtml(item.title ?: "", Html.FROM_HTML_MODE_COMPACT)
                setPadding(24, 24, 24, 24)
                setOnClickListener { listener?.onCategoryClick(item) }
            })
        }
    }
}
