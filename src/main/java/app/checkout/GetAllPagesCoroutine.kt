package app.checkout

import androidx.paging.PagingData
import app.logging.Logger
import app.menu.PageItem
import kotlinx.coroutines.flow.FlowCollector

class GetAllPagesCoroutine {
    /**
     * Passes each PagingData emission to the page list adapter. Emissions are dropped while no
     * adapter is set.
     */
    class PageListCollector(private val fragment: PageListFragment): FlowCollector<PagingData<PageItem>> {
        override suspend fun emit(value: PagingData<PageItem>) {
            fragment.binding.amsPageListView.pageAdapter?.run {
                Logger.debug("Base Library", "Inside Submit list")
                fragment.binding.amsPageListView.pageAdapter!!.submitData(value)
            }
        }
    }
}
