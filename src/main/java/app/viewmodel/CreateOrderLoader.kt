/*
 * Creates an order for a user from the given path and body, and stores the wrapped outcome in
 * PaymentsViewModel.order.
 */
package app.viewmodel

import app.base.BaseRepository

class CreateOrderLoader(
    private val viewModel: PaymentsViewModel,
    private val path: String,
    private val body: HashMap<String, Any>,
    private val userId: String
) {
    suspend fun load() {
        viewModel.order.value =
            BaseRepository.safeApiCall { viewModel.repository.createOrder(path, userId, body) }
    }
}
