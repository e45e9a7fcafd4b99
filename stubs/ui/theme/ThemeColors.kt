// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package theme

import android.graphics.Color

object ThemeColors {
    /** Text colour of the library's lists. */
    fun textColor(): Int = Color.BLACK

    /** [hex] with its alpha set to [alpha] (0..1). */
    fun withAlpha(hex: String, alpha: Float): Int {
        val color = Color.parseColor(hex)
        return Color.argb((alpha * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))
    }
}
