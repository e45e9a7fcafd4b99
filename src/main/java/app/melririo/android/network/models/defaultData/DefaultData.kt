package app.melririo.android.network.models.defaultData

/**
 * The app's configuration from /api/default. api_version_info is a var: the splash screen replaces it.
 */
data class DefaultData(
    val theme: Theme? = null,
    var api_version_info: ApiVersionInfo? = null,
    val currency_symbol: String? = null,
    val currency: String? = null,
    val aws_url: String? = null,
    val aws_directory: AwsDirectory? = null,
    val user_id: Int? = null,
    val app_id: Int? = null,
    val app_name: String = "",
    val store_authorization: Int? = null,
    val service: Int? = null,
    val multisite_connected_stores: List<MultisiteConnectedStore>? = null,
    val active_plugins: List<ActivePlugin> = emptyList(),
    val account_settings: List<AccountSettings>? = null,
    val api_v2_status: Int? = null,
    val api_v1_baseurl: String? = null,
    val api_v2_baseurl: String? = null,
    val language: String? = null
)
