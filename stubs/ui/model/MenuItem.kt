// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package model

/** A side-menu entry; subItems are its nested entries. */
class MenuItem {
    var title: String? = null
    var iconUrl: String? = null
    var iconName: String? = null
    var tinted: Boolean = false
    var subItems: List<MenuItem>? = null
    var isStatus: Int = 0
    var type: String? = null
    var webViewUrl: String? = null
    var `object`: String? = null
    var objectId: String? = null
    var objectType: String? = null
    var isFlaticon: Boolean = false
    var individualSelectedItemId: String? = null
    var slug: String? = null
    var restBase: String? = null
    var itemTitle: String? = null
    var postType: String? = null
    var is_not_empty: Boolean = true
}
