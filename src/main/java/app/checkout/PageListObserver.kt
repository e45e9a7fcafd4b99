/*
 * Turns page-list API results into the fragment's page items. Any non-null result hides the
 * loading bar. A success is mapped into page items, which are stored in the fragment and shown in
 * the list. An error shows the empty state only when it is a network error.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import app.data.ApiResult
import app.menu.PageItem
import app.melririo.android.network.models.customApi.pages.CustomPageList

class PageListObserver(
   private val fragment: CustomPageListFragment
) : Observer<ApiResult<*>?> {
   override fun onChanged(value: ApiResult<*>?) {
      // A null result is ignored, so the loading bar stays visible.
      if (value == null) return
      with(fragment) {
         binding.loadingBar.visibility = View.GONE

         when (value) {
            is ApiResult.Success<*> -> {
               val data = value.value as CustomPageList
               // Fall back to the numeric id when the page has no term id
               val pageItems = data.map { item ->
                  PageItem().apply {
                     title = item.name
                     id = if (item.term_id == null) item.id.toString() else item.term_id.toString()
                     parentId = item.parent.toString()
                  }
               }
               items.clear()
               items = ArrayList(pageItems)

               with(binding.customPageList) {
                  setPageItems(pageItems)
               }
            }
            is ApiResult.Error -> {
               // Other errors leave the list and items as they were, with no empty view.
               if (value.isNetworkError) binding.customPageList.showEmpty()
            }
         }
      }

   }
}
