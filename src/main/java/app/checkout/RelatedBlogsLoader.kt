package app.checkout

import kotlinx.coroutines.flow.FlowCollector
import z3.y1_2

class RelatedBlogsLoader(private val fragment: DetailsFragment) {
    /**
     * Suspends while uiState is collected; every emitted state is handed to customPageView.h.
     */
    suspend fun run() = fragment.viewModel.uiState.collect(BlogFlowCollector(fragment))
    class BlogFlowCollector(private val fragment: DetailsFragment): FlowCollector<y1_2> {
        override suspend fun emit(value: y1_2) {
            fragment.binding.customPageView.h(value)
        }
    }
}
