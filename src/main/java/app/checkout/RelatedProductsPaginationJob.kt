/*
 * Suspends while passing each value of the view model's paging flow to productsView.k.
 */
package app.checkout

suspend fun ProductDetailFragment.relatedProductsPagination() {
    viewModel.pagingFlow.collect {
        binding.productsView.k(it)
    }
}
