// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package config

import app.ui.ColorSet
import widget.ImageLoader

/** How AMSWebView shows a site. The "0"/"1" strings are the settings as the app reads them. */
class WebViewConfig {
    var configured = false
    var apiCodeVersion: String? = null
    var showAppHeader: String? = "1"
    var showWebViewHeader: String? = null
    var showWebViewFooter: String? = null
    var showWebViewSidebar: String? = null
    var hideHtmlElementByClass: String? = null
    var hideHtmlElementById: String? = null
    var showDomain: String? = null
    var showBackAndForthArrows: String? = null
    var showOptionsShortcut: String? = null
    var enablePinchToZoom: String? = null
    var enablePullToRefresh = false
    var rememberCookies: String? = null
    var showCustomTitle = false
    var customTitle = ""
    var titleAlignment = ImageLoader.Alignment.START
    var showNativeLoader = false
    var nativeLoaderDuration = 0
    var enableCameraPermission = false
    var enableContactsPermission = false
    var backgroundColor: ColorSet? = null
    var borderColor: ColorSet? = null
    var iconColor: ColorSet? = null
    var textColor: ColorSet? = null
}
