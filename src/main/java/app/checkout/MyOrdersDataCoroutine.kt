package app.checkout

import androidx.paging.PagingData
import app.melririo.android.network.models.order.CreateOrderResponse
import app.viewmodel.ProductListViewModel2

/**
 * Suspends while collecting; cancel the calling coroutine to stop.
 */
suspend fun MyOrdersFragment.getData() {
    (viewModel as ProductListViewModel2).results.collect {
        mAdapter.submitData(it as PagingData<CreateOrderResponse>)
    }
}
