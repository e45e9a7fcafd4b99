/*
 * Observes blog category results and feeds them to a CategoryListFragment's page list. On success
 * it hides the placeholder image and turns each category into a PageItem holding its name and the
 * string forms of its term id and parent. It then replaces the fragment's categories and page
 * items with that new list. A network error shows the placeholder; null results and other errors
 * change nothing.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import app.menu.PageItem
import app.data.ApiResult
import app.melririo.android.network.models.blogCategories.BlogCategories

class BlogCategoriesObserver(val fragment: CategoryListFragment) :
    Observer<ApiResult<*>?> {
    override fun onChanged(t: ApiResult<*>?) {
        if (t != null) {
            if (t is ApiResult.Success<*>) {
                fragment.binding.placeholderImage.visibility = View.GONE
                val list = ArrayList<PageItem>()
                val blogCategories = t.value as BlogCategories
                for (i in blogCategories) {
                    val pageItem = PageItem()
                    pageItem.title = i.name
                    pageItem.id = "${i.term_id}"
                    pageItem.parentId = "${i.parent}"
                    list.add(pageItem)

                }
                fragment.categories.clear()
                fragment.categories = list
                fragment.binding.pageList.setPageItems(list)
            } else if (t is ApiResult.Error) {
                if (t.isNetworkError) {
                    fragment.binding.placeholderImage.visibility = View.VISIBLE
                }
            }
        }
    }
}
