// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package chat

enum class ChatType { WEBVIEW, CUSTOM_SCRIPT, LIVE_CHAT, ZENDESK_CHAT, INTERCOM_CHAT }
