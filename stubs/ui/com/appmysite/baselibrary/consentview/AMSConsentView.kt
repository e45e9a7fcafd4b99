// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.consentview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.consent.ConsentController
import app.consent.TextAlignment as Alignment
import app.ui.ColorSet
import com.appmysite.baselibrary.button.AMSButtonView

/** The consent form: a heading, a text, an accept button and a close button. */
class AMSConsentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var controller: ConsentController? = null
    private val heading = TextView(context).apply { textSize = 20f; setPadding(24, 24, 24, 24) }
    private val consentText = TextView(context).apply { setPadding(24, 24, 24, 24) }
    private val closeButton = AMSButtonView(context)

    /** The accept button. */
    val t: AMSButtonView? = AMSButtonView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(heading); addView(consentText); addView(t); addView(closeButton)
        t?.setOnClickListener { controller?.proceedToNextScreen() }
        closeButton.setOnClickListener { controller?.exitApp() }
    }

    fun setConsentListener(controller: ConsentController?) { this.controller = controller }

    fun setConsentText(text: String, colors: ColorSet? = null) {
        consentText.text = text
        colors?.let { consentText.setTextColor(it.firstColor()) }
    }

    fun setHeadingText(text: String, colors: ColorSet? = null) {
        heading.text = text
        colors?.let { heading.setTextColor(it.firstColor()) }
    }

    /** The accept button's text and text colour. */
    fun a(text: String, textColors: ColorSet) {
        t?.setButtonText(text)
        t?.setTextColor(textColors.firstColor())
    }

    /** The close button's text, text colour and background. */
    fun b(text: String, textColors: ColorSet, background: ColorSet) {
        closeButton.setButtonText(text)
        closeButton.setTextColor(textColors.firstColor())
        closeButton.c(background, 2f)
    }

    fun setConsentTextAlignment(alignment: Alignment) {
        gravity = when (alignment) {
            Alignment.CENTER -> Gravity.CENTER
            Alignment.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            Alignment.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
    }
}
