/*
 * Observer that turns a custom page list result into PageItem rows on the fragment's list. A null
 * value is ignored, and any other value hides the loading bar. Success replaces fragment.items and
 * the shown list; a network error shows the empty state. Other errors leave the list as it was.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import app.databinding.CustomPageListBinding2
import app.menu.PageItem
import app.melririo.android.network.models.customApi.pages.CustomPageList
import app.data.ApiResult

class PageListObserver2 (private val fragment: CustomPageListFragment) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        (it as ApiResult<*>?)?.let { response ->
            fragment.binding.loadingBar.visibility = View.GONE
            when (response) {
                is ApiResult.Success<*> -> {
                    val list = arrayListOf<PageItem>()
                    val data = response.value as CustomPageList
                    for (page in data) {
                        val item = PageItem()
                        item.title = page.name
                        // Ids are turned into text through string templates, so a null parent
                        // would become the text "null".
                        item.id = "${page.id}"
                        item.parentId = "${page.parent}"
                        page.link
                        list.add(item)
                    }
                    fragment.items.clear()
                    fragment.items = list
                    fragment.binding.customPageList.setPageItems(list)
                }
                is ApiResult.Error -> {
                    if (response.isNetworkError) {
                        fragment.binding.customPageList.showEmpty()
                    }
                }
            }
        }
    }
}
