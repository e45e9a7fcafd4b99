// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package app.menu

import items.CategoryItem
import links.LinkItem

/**
 * One block of a custom page. type: 12 title, 14 HTML content, 4 image, 13 tags; other
 * types show their text.
 */
class ListItem {
    var type: Int = 0
    var text: String? = null
    var title: String? = null
    var date: String? = null
    var author: String? = null
    var imageUrl: String? = null
    var aspectRatio: String? = null
    var categories: List<CategoryItem>? = null
    var tags: List<CategoryItem>? = null
    var links: ArrayList<LinkItem>? = null
    var description: String? = null
    var heading: String? = null
    var subheading: String? = null
}
