/*
 * Collects the view model's results until cancelled, submitting each paging snapshot to the orders
 * adapter.
 */
package app.checkout

import androidx.paging.PagingData
import app.melririo.android.network.models.order.CreateOrderResponse

suspend fun MyOrdersFragment.getData() {
    viewModel.results.collect {
        mAdapter.submitData(it as PagingData<CreateOrderResponse>)
    }
}
