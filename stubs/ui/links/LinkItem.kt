// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package links

class LinkItem {
    var text: String? = null
    var link: String? = null
}
