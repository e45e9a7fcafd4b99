// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package chat

/** Which chat to show: a page [url] (WEBVIEW) or a [script] (CUSTOM_SCRIPT) and the vendor keys. */
class ChatConfig(
    val chatType: ChatType,
    val script: String?,
    val url: String?,
    val licenceId: String?,
    val accountKey: String?,
    val appId: String?,
    val apiKey: String?
) {
    /** The values last configured. */
    object Defaults {
        var chatType: ChatType = ChatType.WEBVIEW
        var script: String? = null
        var url: String? = null
        var licenceId: String? = null
        var accountKey: String? = null
        var appId: String? = null
        var apiKey: String? = null
    }
}
