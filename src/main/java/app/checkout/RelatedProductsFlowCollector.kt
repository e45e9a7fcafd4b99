package app.checkout

import androidx.paging.PagingData
import app.catalog.list.PostItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each page of related products to the grid of the binding's productsView.
 */
class RelatedProductsFlowCollector(private val fragment: ProductDetailFragment): FlowCollector<PagingData<PostItem>> {
    override suspend fun emit(value: PagingData<PostItem>) {
        fragment.binding.productsView.l(value)
    }
}
