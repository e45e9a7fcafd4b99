// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package app.consent

enum class TextAlignment { CENTER, TOP, BOTTOM }
