// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package app.menu

/** A page or category row; subItems are its child rows. */
class PageItem {
    var title: String? = null
    var id: String? = null
    var parentId: String? = null
    var subItems: MutableList<PageItem>? = null
}
