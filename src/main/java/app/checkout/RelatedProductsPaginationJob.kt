package app.checkout

suspend fun ProductDetailsFragment.relatedProductsPagination() {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    viewModel.pagingFlow.collect {
        binding.earnedPoints.emit(it)
    }
}
