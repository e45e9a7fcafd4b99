/*
 * Collects the view model's pagingFlow into a RelatedProductsFlowCollector, suspending for as long
 * as the flow keeps emitting.
 */
package app.checkout

import kotlinx.coroutines.CoroutineScope

class RelatedProductsPaginationJob2(private val fragment: ProductDetailFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.pagingFlow
            .collect(RelatedProductsFlowCollector(fragment))
    }
}
