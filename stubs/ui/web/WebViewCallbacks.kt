// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package web

import android.content.Intent
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** What AMSWebView reports to its host. */
interface WebViewCallbacks {
    fun openNestedWebView(url: String)
    fun changeContentHeight(height: Int)
    fun ensureHomeActivity()
    fun launchIntent(intent: Intent)
    fun onWebViewReady()
    fun onTitleBarButtonClick(button: AMSTitleBar.LeftButton)
    fun onNavigateBack()
    fun onLoadingFinished()
    fun onMenuClick()
}
