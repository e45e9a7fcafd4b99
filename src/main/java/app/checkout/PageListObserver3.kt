/*
 * Turns a custom page list result into PageItem rows for the fragment's page list. On success it
 * hides the placeholder, replaces the fragment's categories and hands the rows to the page view;
 * on a network error it shows the placeholder instead.
 */
package app.checkout

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.data.ApiResult
import app.databinding.CustomPageBinding
import app.menu.PageItem
import app.melririo.android.network.models.customApi.pages.CustomPageList

class PageListObserver3(
    private val fragment: CategoryListFragment
) : Observer<ApiResult<CustomPageList>?> {
    override fun onChanged(result: ApiResult<CustomPageList>?) {
        when (result) {
            is ApiResult.Success -> {
                val binding = fragment.binding as CustomPageBinding
                binding.placeholderImage.isGone = true
                // Each page's id and parent are converted with toString and its name becomes the
                // title.
                val pages = result.value.map {
                    PageItem().apply {
                        title = it.name
                        id = it.id.toString()
                        parentId = it.parent.toString()
                        // the link is read but not kept
                        it.link
                    }
                } as ArrayList<PageItem>
                // Clears the old list before the field is pointed at the new one.
                fragment.categories.clear()
                fragment.categories = pages
                binding.pageList.setPageItems(pages)
            }
            is ApiResult.Error -> {
                // Errors that are not network errors leave the screen unchanged.
                if (result.isNetworkError) {
                    val binding = fragment.binding as CustomPageBinding
                    binding.placeholderImage.isVisible = true
                }
            }
            else -> {}
        }
    }
}
