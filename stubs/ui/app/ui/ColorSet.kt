// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package app.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/** A solid colour (one stop) or a linear gradient (several stops). */
class ColorSet(val startOffset: Float, val orientation: Int, val stops: List<ColorStop>?) {

    object Builder {
        var startOffset: Float = 0f
        var orientation: Int = 0
        var stops: List<ColorStop>? = null
        fun build() = ColorSet(startOffset, orientation, stops)
    }

    /** The first stop's colour, or [fallback] when there is none. */
    fun firstColor(fallback: Int = Color.TRANSPARENT): Int = stops?.firstOrNull()?.toColor() ?: fallback

    private fun ColorStop.toColor(): Int? = color?.let {
        val c = Color.parseColor(it)
        Color.argb((alpha * Color.alpha(c)).toInt(), Color.red(c), Color.green(c), Color.blue(c))
    }

    /** A background for a view: orientation 1 runs top to bottom, others left to right. */
    fun toDrawable(cornerRadius: Float = 0f): GradientDrawable {
        val colors = stops.orEmpty().mapNotNull { it.toColor() }
        val drawable = GradientDrawable()
        if (colors.size > 1) {
            drawable.orientation = if (orientation == 1) GradientDrawable.Orientation.TOP_BOTTOM
            else GradientDrawable.Orientation.LEFT_RIGHT
            drawable.colors = colors.toIntArray()
        } else {
            drawable.setColor(colors.firstOrNull() ?: Color.TRANSPARENT)
        }
        drawable.cornerRadius = cornerRadius
        return drawable
    }
}
