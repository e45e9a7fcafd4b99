// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package items

class CategoryItem {
    var id: String? = null
    var name: String? = null
}
