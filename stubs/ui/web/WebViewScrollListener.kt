// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package web

import android.view.ViewTreeObserver
import com.appmysite.baselibrary.webview.AMSWebView

/** As the page scrolls, tells the web view's host the page's height in pixels (changeContentHeight). */
class WebViewScrollListener(private val webView: AMSWebView) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        val browser = webView.browser ?: return
        webView.listener?.changeContentHeight((browser.contentHeight * browser.resources.displayMetrics.density).toInt())
    }
}
