// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package app.ui

/** One colour of a gradient: a colour string such as "#RRGGBB", its offset and alpha (0..1). */
class ColorStop {
    var color: String? = null
    var offset: Float = 0f
    var alpha: Float = 1f
}
