package app.melririo.android.network.models.defaultData

/**
 * One store of a multisite app. store_url and country_iso are read without null checks.
 */
data class MultisiteConnectedStore(
    val app_name: String? = null,
    val client_id: String? = null,
    val client_secret: String? = null,
    val country_iso: String = "",
    val country_name: String? = null,
    val store_url: String = "",
    val is_parent: Int? = null,
    val show_app_icon: Int? = null,
    val show_app_name: Int? = null,
    val show_country_flag: Int? = null,
    val show_country_name: Int? = null,
    val show_site_url: Int? = null,
    val user_id: Int? = null,
    val app_id: Int? = null,
    val app_icon_image: String? = null
)
