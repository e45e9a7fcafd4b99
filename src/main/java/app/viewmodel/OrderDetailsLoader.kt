/*
 * Fetches order details for a path and writes the wrapped result to PaymentsViewModel.orders, not
 * to order.
 */
package app.viewmodel

import app.base.BaseRepository
import app.melririo.android.network.models.order.GetOrderDetails

class OrderDetailsLoader(
    private val viewModel: PaymentsViewModel,
    val path: String,
    val details: GetOrderDetails
) {
    suspend fun load() {
        viewModel.orders.value =
            BaseRepository.safeApiCall { viewModel.repository.getOrderDetails(path, details) }
    }
}
