package app.viewmodel

import app.base.BaseRepository
import app.repository.CreateOrderContinuation

class CreateOrderLoader(
    private val viewModel: PaymentsViewModel,
    private val path: String,
    private val body: HashMap<String, Any>,
    private val userId: String
) {
    suspend fun load() {
        viewModel.order.value =
            BaseRepository.safeApiCall(
                call = CreateOrderContinuation(
                    viewModel.repository,
                    path,
                    userId,
                    body,
                    null
                )
            )
    }
}
