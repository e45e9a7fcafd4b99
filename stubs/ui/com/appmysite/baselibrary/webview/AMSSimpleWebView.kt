// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.baselibrary.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** A title bar over a plain web view. */
class AMSSimpleWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleBar = AMSTitleBar(context)
    private val web = WebView(context).apply { webViewClient = WebViewClient() }

    init {
        orientation = VERTICAL
        addView(titleBar)
        addView(web, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setTitleHeading(text: String) = titleBar.setTitleBarHeading(text)

    fun loadUrl(url: String) = web.loadUrl(url)
}
