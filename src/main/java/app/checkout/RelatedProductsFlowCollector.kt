package app.checkout

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each paging item to the binding's relatedItems.
 */
class RelatedProductsFlowCollector(private val fragment: ProductDetailsFragment): FlowCollector<PagingItem> {
    override suspend fun emit(value: PagingItem) {
        ProductDetailsFragment.bindingOf(fragment).relatedItems.emit(value)
    }
}
