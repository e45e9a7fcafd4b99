// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.listeners.TitleBarListener
import app.melririo.android.R
import app.ui.ColorSet

/**
 * A title bar: a left button, a heading (or a search field), right buttons with a cart badge,
 * and a divider below. Taps and typed text go to the [TitleBarListener].
 */
class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class LeftButton { BACK, MENU, NONE }
    enum class RightButton { SEARCH, CART, SIGN_IN, CLEAR, NONE, OTHER_TEXT }
    enum class CenterType { SEARCH }

    private var listener: TitleBarListener? = null

    /** For the library's own screens that host a title bar. */
    internal var onLeftClick: ((LeftButton) -> Unit)? = null
    private val row = LinearLayout(context)
    private val leftView = label()
    private val heading = TextView(context)
    val searchField = EditText(context)
    private val rightRow = LinearLayout(context)
    private val otherText = TextView(context)
    private val badge = TextView(context)

    /** The divider under the bar. */
    val L: View = View(context)

    init {
        orientation = VERTICAL
        row.gravity = Gravity.CENTER_VERTICAL
        heading.textSize = 18f
        heading.setOnClickListener { listener?.onTitleBarTitleClick() }
        searchField.id = R.id.search_field
        // Each text is a search: one left in the field is not restored on coming back to its screen,
        // or it would search again at once.
        searchField.isSaveEnabled = false
        searchField.visibility = View.GONE
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { listener?.onTitleBarTextChanged(s.toString()) }
        })
        badge.visibility = View.GONE
        row.addView(leftView)
        row.addView(heading, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(searchField, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(rightRow)
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        L.setBackgroundColor(Color.LTGRAY)
        addView(L, LayoutParams(LayoutParams.MATCH_PARENT, 1))
        setLeftButton(LeftButton.BACK)
    }

    private fun label(text: String = "") = TextView(context).apply { this.text = text; setPadding(24, 24, 24, 24) }

    fun setTitleBarListener(listener: TitleBarListener?) { this.listener = listener }

    fun setTitleBarHeading(text: String) { heading.text = text }

    fun setTitleVisibility(visibility: Int) { heading.visibility = visibility }

    fun setLeftButton(button: LeftButton) {
        leftView.text = when (button) { LeftButton.BACK -> "Back"; LeftButton.MENU -> "Menu"; LeftButton.NONE -> "" }
        leftView.visibility = if (button == LeftButton.NONE) View.GONE else View.VISIBLE
        leftView.setOnClickListener { listener?.onTitleBarLeftClick(button); onLeftClick?.invoke(button) }
    }

    fun setRightButton(button: RightButton) = setRightButton(listOf(button))

    fun setRightButton(buttons: List<RightButton>) {
        rightRow.removeAllViews()
        for (button in buttons) {
            val view = when (button) {
                RightButton.NONE -> continue
                RightButton.OTHER_TEXT -> otherText
                RightButton.SEARCH -> label("Search")
                RightButton.CART -> label("Cart")
                RightButton.SIGN_IN -> label("Sign in")
                RightButton.CLEAR -> label("Clear")
            }
            view.setOnClickListener {
                if (button == RightButton.SEARCH) listener?.onTitleBarSearchClick()
                listener?.onTitleBarRightClick(button)
            }
            rightRow.addView(view)
            if (button == RightButton.CART) rightRow.addView(badge)
        }
    }

    /** Shows the search field in place of the heading. */
    fun setCenterType(type: CenterType) {
        heading.visibility = View.GONE
        searchField.visibility = View.VISIBLE
    }

    fun setOtherText(text: String) { otherText.text = text }

    fun setTitleBackgroundColor(colors: ColorSet) { background = colors.toDrawable() }

    /** The cart badge: its visibility and the count it shows. */
    fun a(visibility: Int, count: String) {
        badge.visibility = visibility
        badge.text = count
    }
}
