/*
 * Holds a flow collector that passes each paging snapshot to the page list's adapter. Snapshots
 * are dropped while that adapter is null.
 */
package app.checkout

import androidx.paging.PagingData
import logging.Logger2
import app.menu.PageItem
import kotlinx.coroutines.flow.FlowCollector

class GetAllPagesCoroutine {
    class PageListCollector(private val fragment: PageListFragment): FlowCollector<PagingData<PageItem>> {
        override suspend fun emit(value: PagingData<PageItem>) {
            fragment.binding.pageList.pageAdapter?.run {
                Logger2.debug("Base Library", "Inside Submit list")
                fragment.binding.pageList.pageAdapter!!.submitData(value)
            }
        }
    }
}
