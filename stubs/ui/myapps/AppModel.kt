// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package myapps

class AppModel {
    var name: String? = null
    var id: Int? = null
    var clientId: String? = null
    var clientSecret: String? = null
    var image: String? = null
    var technology: String? = null
    /** Never set by the app list (MyAppsFragment passes it on as MergeAppName): empty unless set. */
    var adminToken: String? = ""
}
