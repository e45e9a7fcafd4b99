/*
 * Handles page-list results for PageListFragment. Any non-null result hides the progress bar. On
 * success, pages are sorted by rendered title, the fragment's pages list is replaced, and PageItem
 * copies are sent to the list view. A network error shows the list's error view.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import app.melririo.android.network.models.pagesData.PagesData
import app.databinding.CustomPageListBinding
import app.menu.PageItem
import app.data.ApiResult

class PagesObserver(val fragment: PageListFragment) : Observer<ApiResult<Any>?> {
    override fun onChanged(value: ApiResult<Any>?) {
        value?.let {
            fragment.binding.progressBar.visibility = View.GONE
            when (it) {
                is ApiResult.Success -> {
                    val items = it.value as PagesData
                    // The sort is done in place before copying, so fragment.pages also ends up in
                    // title order.
                    if (items.size > 1) {
                        items.sortWith(PagesTitleComparator())
                    }
                    fragment.pages.clear()
                    fragment.pages.addAll(items)
                    val pageItems = mutableListOf<PageItem>()
                    items.map {
                        val pageItem = PageItem()
                        pageItem.title = it.title?.rendered
                        pageItem.id = it.id.toString()
                        pageItem.parentId = it.parent.toString()
                        pageItems.add(pageItem)
                    }
                    fragment.binding.pageList.setPageItems(pageItems)
                }

                is ApiResult.Error -> {
                    // Errors that are not network errors leave the list as it was; only the
                    // progress bar is hidden.
                    if (it.isNetworkError) {
                        fragment.binding.pageList.showErrorView()
                    }
                }

                else -> {}
            }
        }
    }

}
