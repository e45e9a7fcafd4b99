// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package widget

/** Holds the library's title alignment (WebViewConfig.titleAlignment). */
object ImageLoader {
    enum class Alignment { START, CENTER }
}
