// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package com.appmysite.chatlibrary

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebView

/** The chat's web view, holding a pending file-chooser request. */
class AMSChatWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {
    var capturedImageUri: Uri? = null
    var filePathCallback: ValueCallback<Array<Uri>>? = null
}
