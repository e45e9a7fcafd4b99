package app.config

/**
 * The backend's base URLs, process-wide. MainActivity.applyEnvironment points them at one
 * environment; until then they hold the live one.
 */
object ApiConfig {
    var wordpressBaseUrl = "https://wordpress.api.builder.example"
    var wordpressV2BaseUrl = "https://v2.wordpress.api.builder.example"
    var wordpressUrl = "https://wordpress.api.builder.example"
    var wordpressV2Url = "https://v2.wordpress.api.builder.example/"
    var adminApiUrl = "https://admin.builder.example/api/"
    var isV2Enabled = false
    var apiV1BaseUrl: String? = null
    var apiV2BaseUrl: String? = null
}
