// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.bottombar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** A bottom bar of titled items; a tap selects the item and reports its position. */
class AMSBottomBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val items = ArrayList<TextView>()
    private val badges = ArrayList<TextView>()
    var onItemSelected: ((Int) -> Unit)? = null

    fun setItems(titles: List<String>) {
        removeAllViews(); items.clear(); badges.clear()
        for ((position, title) in titles.withIndex()) {
            val cell = LinearLayout(context).apply { gravity = Gravity.CENTER }
            val item = TextView(context).apply { text = title; setPadding(8, 24, 8, 24) }
            val badge = TextView(context).apply { visibility = View.GONE }
            cell.addView(item); cell.addView(badge)
            cell.setOnClickListener { selectItem(position); onItemSelected?.invoke(position) }
            addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            items.add(item); badges.add(badge)
        }
        selectItem(0)
    }

    /** Marks the item at [position] as the selected one (no callback). */
    fun selectItem(position: Int) {
        items.forEachIndexed { i, item -> item.setTypeface(null, if (i == position) Typeface.BOLD else Typeface.NORMAL) }
    }

    /** A count on the item at [position]; "0" or "" hides it. */
    fun setBadge(position: Int, count: String) {
        val badge = badges.getOrNull(position) ?: return
        badge.text = count
        badge.visibility = if (count.isEmpty() || count == "0") View.GONE else View.VISIBLE
    }
}
