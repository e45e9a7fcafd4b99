// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.button

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.ColorSet

/** A button: a text on a coloured background. Clicks are the view's own. */
class AMSButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val label = TextView(context).apply { gravity = Gravity.CENTER; setPadding(24, 24, 24, 24) }

    init {
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setButtonText(text: String) { label.text = text }

    fun setTextColor(color: Int) { label.setTextColor(color) }

    /** Background from [colors] with rounded corners of [cornerRadius]. */
    fun c(colors: ColorSet, cornerRadius: Float) { background = colors.toDrawable(cornerRadius) }
}
