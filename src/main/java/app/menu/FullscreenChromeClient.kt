/*
 * Shows a page's fullscreen content by swapping the WebView for the custom view the page supplies.
 * On show, the web view and title bar are hidden, the screen turns landscape, and the view is
 * added over everything in the activity's decor view. System bars are then hidden in sticky
 * immersive mode. On hide, these steps are undone and portrait is forced. customViewHolder keeps
 * the current view between the two calls. The page context must be an Activity whose decor view is
 * a FrameLayout, or the casts throw.
 */
package app.menu

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

import com.appmysite.baselibrary.custompages.AMSCustomPageView

import kotlin.jvm.internal.Ref

class FullscreenChromeClient(
    val webView: WebView, val pageView: AMSCustomPageView, val customViewHolder: Ref.ObjectRef<View?>
) : WebChromeClient() {
    /**
     * Leaving fullscreen forces portrait and brings back the title bar, web view and system bars.
     * The custom view is hidden, removed from the decor view and released.
     */
    override fun onHideCustomView() {
        super.onHideCustomView()

        (pageView.pageContext as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        customViewHolder.element?.visibility = View.GONE
        customViewHolder.element?.let {
            ((pageView.pageContext as Activity).window?.decorView as FrameLayout).removeView(it)
        }
        customViewHolder.element = null
        (pageView.pageContext as Activity).window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        pageView.titleBar.visibility = View.VISIBLE
        webView.visibility = View.VISIBLE
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        super.onShowCustomView(view, callback)

        webView.visibility = View.GONE
        pageView.titleBar.visibility = View.GONE
        val context = pageView.pageContext as Activity
        val ref = customViewHolder
        // A view left over from an earlier show is removed first, so two custom views never stack
        // in the decor view.
        if (ref.element != null) {
            ((pageView.pageContext as Activity).window?.decorView as FrameLayout).removeView(ref.element)
        }
        (pageView.pageContext as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // It is stored in the holder so onHideCustomView can later find and remove it.
        ref.element = view

        (context.window?.decorView as FrameLayout).addView(ref.element, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        ref.element!!.visibility = View.VISIBLE
        context.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
