// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.chatlibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import chat.ChatConfig
import chat.ChatEventsListener
import chat.ChatType

/**
 * Shows the configured chat in a web view: the page of a WEBVIEW chat, or a page running the
 * script of a CUSTOM_SCRIPT chat. The vendor chats (LIVE_CHAT, ZENDESK_CHAT, INTERCOM_CHAT)
 * need the vendors' own SDKs, which this stand-in does not carry: they load nothing.
 */
class AMSChatViewImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var chatWebView: AMSChatWebView? = null
    private var config: ChatConfig? = null
    private var listener: ChatEventsListener? = null

    fun setChatConfig(config: ChatConfig) { this.config = config }

    fun setChatEventsListener(listener: ChatEventsListener?) { this.listener = listener }

    fun loadChat(context: Context, activity: Activity) {
        val config = config ?: return
        val web = chatWebView ?: AMSChatWebView(context).also { chatWebView = it; addView(it) }
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) { listener?.onChatLoaded() }
        }
        web.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?): Boolean {
                web.filePathCallback = callback
                listener?.launchIntentForResult(params?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
                return true
            }
        }
        when (config.chatType) {
            ChatType.WEBVIEW -> config.url?.let { web.loadUrl(it) }
            ChatType.CUSTOM_SCRIPT -> web.loadDataWithBaseURL(
                null, "<html><body>${scriptTag(config.script ?: "")}</body></html>",
                "text/html", "utf-8", null
            )
            else -> {}
        }
    }

    /** A script address becomes a script tag; anything else is taken as the markup itself. */
    private fun scriptTag(script: String) =
        if (script.startsWith("http") && !script.contains('<')) "<script src=\"${TextUtils.htmlEncode(script)}\"></script>" else script
}
