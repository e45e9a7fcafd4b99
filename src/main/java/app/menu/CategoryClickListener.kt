/*
 * Page callbacks plus a handler for taps on a category's arrow.
 */
package app.menu

interface CategoryClickListener: PageCallbacks {
    fun onCategoryClick(item: PageItem)
}
