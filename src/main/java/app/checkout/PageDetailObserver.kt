/*
 * Renders a page-detail API result in a PostDetailFragment. Any non-null result hides the loading
 * bar; success also hides the error icon and uses only the first page in the list. When the CMS
 * web-view setting is 1, this fragment is replaced by a WebViewFragment loading that page's link;
 * otherwise a two-row list of title and content is shown. A network error shows the error icon.
 */
package app.checkout

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.menu.IndexedItemMap
import app.menu.ListItem
import app.data.ApiResult
import app.melririo.android.network.models.pageDetailResponse.PageDetailResponse
import app.melririo.android.ui.activities.HomeActivity
import fragments.PostDetailFragment

class PageDetailObserver(val fragment: PostDetailFragment) : Observer<ApiResult<*>?> {
    override fun onChanged(result: ApiResult<*>?) {
        if (result != null) {
            fragment.binding.loadingBar.visibility = View.GONE
            when (result) {
                is ApiResult.Success<*> -> {
                    fragment.binding.iconImage.visibility = View.GONE
                    val data: PageDetailResponse = result.value as PageDetailResponse
                    // An empty list ends here, leaving both the loading bar and the error icon
                    // hidden.
                    if (!data.isEmpty()) {
                        val enableWebViewInterface = fragment.defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool
                        // A null web-view setting renders nothing at all, not even the native
                        // list.
                        if (enableWebViewInterface != null) {
                            if (enableWebViewInterface.toInt() == 1) {
                                val webViewFragment = WebViewFragment()
                                val bundle = Bundle()
                                bundle.putString("url", data[0].link)
                                webViewFragment.arguments = bundle
                                (fragment.requireActivity() as HomeActivity).popFragment(fragment)
                                fragment.showFragment(webViewFragment)
                            } else {
                                val listItems = IndexedItemMap()
                                // Row 0 has type 12 with the title text; row 1 has type 14 with
                                // title and content.
                                var listItem = ListItem()
                                listItem.type = 12
                                listItem.text = data[0].title.rendered
                                listItems.putItem(0, listItem)

                                listItem = ListItem()
                                listItem.type = 14
                                if (!data.isEmpty()) {
                                    listItem.title = data[0].title.rendered
                                    listItem.text = data[0].content.rendered
                                }
                                listItems.putItem(1, listItem)

                                fragment.binding.customPageView.setViewAdapter(listItems)
                                fragment.binding.customPageView.refresh()
                            }
                        }
                    }
                }
                is ApiResult.Error -> {
                    if (result.isNetworkError) {
                        fragment.binding.iconImage.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
