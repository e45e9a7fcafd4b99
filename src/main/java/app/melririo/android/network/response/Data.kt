package app.melririo.android.network.response

/**
 * One app of the account.
 */
data class Data(
    val id: Int? = null,
    val app_name: String? = null,
    val client_id: String? = null,
    val client_secret: String? = null,
    val image: String? = null,
    val website_technology: Int? = null
)
