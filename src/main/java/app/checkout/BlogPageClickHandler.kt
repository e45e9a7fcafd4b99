package app.checkout

import android.os.Bundle
import app.melririo.android.network.models.asyncDashboard.Value
import fragments.PostDetailFragment

/**
 * A tap on a page of the home screen's pages section: the page's link in WebViewFragment when the
 * pages web view setting is 1, otherwise the page itself in PostDetailFragment.
 */
class BlogPageClickHandler(val fragment: HomeFragment) : (Value) -> Unit {
    override fun invoke(page: Value) {
        val bundle = Bundle()
        if (fragment.defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool == 1) {
            bundle.putString("url", page.link)
            fragment.showFragment(WebViewFragment().apply { arguments = bundle })
        } else {
            bundle.putString("pageId", page.id.toString())
            bundle.putString("pageTitle", page.title.rendered)
            fragment.showFragment(PostDetailFragment().apply { arguments = bundle })
        }
    }
}
