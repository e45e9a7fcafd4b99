/*
 * Link span whose tap opens the login fragment's terms and conditions. When drawn, the text gets a
 * theme color and an underline.
 */
package app.checkout

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ThemeColorLinkSpanAlt(
    private val fragment: LoginFragment
) : ClickableSpan() {

    override fun onClick(widget: View) {
        fragment.openTermsAndConditions()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)

        // Reads the hex of the first entry in the primary text color object; any null along the
        // chain gives null.
        val linkColor = fragment.defaultData
            .theme
            ?.loginSignupScreen
            ?.login_screen_primary_text_color_object
            ?.app_data
            ?.colors
            ?.get(0)
            ?.hex

        // An empty or absent text color falls back to the primary color's first entry; if neither
        // is present, the superclass's link color stays.
        if (linkColor.isNullOrEmpty()) {
            val fallbackColor = fragment.defaultData
                .theme
                ?.loginSignupScreen
                ?.login_screen_primary_color_object
                ?.app_data
                ?.colors
                ?.get(0)
                ?.hex

            if (!fallbackColor.isNullOrEmpty()) {
                ds.color = Color.parseColor(fallbackColor)
            }
        } else {
            ds.color = Color.parseColor(linkColor)
        }

        ds.isUnderlineText = true
    }
}
