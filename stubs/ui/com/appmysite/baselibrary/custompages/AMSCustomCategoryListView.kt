// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.CategoryClickListener
import app.menu.CategoryMenuAdapter
import app.menu.PageItem
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Product categories under a title bar, in rows of the app's own CategoryMenuAdapter: a tap on a
 * name calls openCategory on the listener, a tap on the arrow of a category with children
 * onCategoryClick.
 */
class AMSCustomCategoryListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: CategoryClickListener? = null
    private val titleBar = AMSTitleBar(context)
    private val rows = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    val topAdView = RelativeLayout(context)
    val bottomAdView = RelativeLayout(context)

    init {
        orientation = VERTICAL
        titleBar.onLeftClick = { listener?.setTitleBar(it) }
        addView(titleBar); addView(topAdView)
        addView(rows, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView)
    }

    fun setPageListener(listener: CategoryClickListener?) { this.listener = listener }

    fun setTitleHeading(text: String) = titleBar.setTitleBarHeading(text)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setCategoryList(items: List<PageItem>) {
        rows.adapter = CategoryMenuAdapter(context, ArrayList(items)).also { adapter ->
            listener?.let { adapter.clickListener = it }
        }
    }
}
