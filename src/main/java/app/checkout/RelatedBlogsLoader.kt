/*
 * Passes every PagingData emitted by the post detail view model's UI state to the fragment's
 * customPageView; run suspends for as long as the collection continues.
 */
package app.checkout

import androidx.paging.PagingData
import fragments.PostDetailFragment
import kotlinx.coroutines.flow.FlowCollector

class RelatedBlogsLoader(private val fragment: PostDetailFragment) {
    suspend fun run() = fragment.viewModel.uiState.collect(BlogFlowCollector(fragment))
    class BlogFlowCollector(private val fragment: PostDetailFragment): FlowCollector<PagingData<Any>> {
        override suspend fun emit(value: PagingData<Any>) {
            fragment.binding.customPageView.h(value)
        }
    }
}
