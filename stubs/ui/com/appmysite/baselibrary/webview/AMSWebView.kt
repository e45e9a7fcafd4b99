// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.webview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import config.WebViewConfig
import web.WebViewCallbacks

/**
 * A title bar over a web view ([browser]). Pages load in place, or, when
 * setShouldLoadUrlOnSameScreen(false), links open through openNestedWebView. The WordPress
 * login cookie is set before loading when setWordPress(true).
 */
class AMSWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var listener: WebViewCallbacks? = null
    val browser: AMSBrowser? = AMSBrowser(context)
    val contentView: View? get() = browser
    val topAdView = RelativeLayout(context)
    val bottomAdView = RelativeLayout(context)
    var scrollTrackingEnabled = false
    var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    private val titleBar = AMSTitleBar(context)
    private val loader = ProgressBar(context).apply { visibility = View.GONE }
    private var config = WebViewConfig()
    private var sameScreen = true
    private var wordPress = false
    private var cookieName = ""
    private var cookieValue = ""

    init {
        orientation = VERTICAL
        titleBar.onLeftClick = { button ->
            if (button == AMSTitleBar.LeftButton.BACK && browser?.canGoBack() == true) browser.goBack()
            else listener?.onTitleBarButtonClick(button)
        }
        addView(titleBar); addView(topAdView); addView(loader)
        addView(browser, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView)
        browser?.settings?.javaScriptEnabled = true
        browser?.settings?.domStorageEnabled = true
        browser?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (sameScreen) return false
                listener?.openNestedWebView(request.url.toString())
                return true
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (config.showNativeLoader) loader.visibility = View.VISIBLE
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                loader.visibility = View.GONE
                if (config.showCustomTitle) titleBar.setTitleBarHeading(config.customTitle)
                else titleBar.setTitleBarHeading(view?.title ?: "")
                listener?.onLoadingFinished()
            }
        }
        browser?.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?): Boolean {
                browser?.filePathCallback = callback
                listener?.launchIntent(params?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).setType("*/*"))
                return true
            }
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                browser?.geolocationOrigin = origin
                browser?.geolocationCallback = callback
            }
        }
    }

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setConfig(config: WebViewConfig) {
        this.config = config
        titleBar.visibility = if (config.showAppHeader == "0") View.GONE else View.VISIBLE
        browser?.settings?.builtInZoomControls = config.enablePinchToZoom == "1"
        browser?.settings?.displayZoomControls = false
        listener?.onWebViewReady()
    }

    fun setCookieName(name: String) { cookieName = name }

    fun setCookieValue(value: String) { cookieValue = value }

    fun setWordPress(wordPress: Boolean) { this.wordPress = wordPress }

    fun setShouldLoadUrlOnSameScreen(sameScreen: Boolean) { this.sameScreen = sameScreen }

    /** Space above the bar for the status bar, in pixels. */
    fun setStatusHeight(height: Float) { setPadding(paddingLeft, height.toInt(), paddingRight, paddingBottom) }

    /** Shows the page without scroll tracking. */
    fun startWithoutScrollListener() { scrollTrackingEnabled = false }

    fun loadUrl(url: String) {
        if (wordPress && cookieName.isNotEmpty()) CookieManager.getInstance().setCookie(url, "$cookieName=$cookieValue")
        browser?.loadUrl(url)
    }
}
