// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package app.mergeapp.model

/** A connected store offered by the store picker. The show* flags are 1 to show that part. */
class MergeAppItem {
    var clientId: String? = null
    var clientSecret: String? = null
    var countryName: String? = null
    var appName: String? = null
    var showAppIcon: Int? = null
    var showAppName: Int? = null
    var showCountryFlag: Int? = null
    var showCountryName: Int? = null
    var showSiteUrl: Int? = null
    var storeUrl: String? = null
    var imageUrl: String? = null
}
