// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.composeview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.ColorSet

/** A background panel painted with a solid colour or a gradient. */
class AmsComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun setColorSet(colors: ColorSet?) { background = colors?.toDrawable() }
}
