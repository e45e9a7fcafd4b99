package app.checkout

import app.viewmodel.ProductListViewModel2

/**
 * Suspends while collecting; cancel the calling coroutine to stop.
 */
suspend fun MyOrdersFragment.getData() {
    (viewModel as ProductListViewModel2).results.collect {
        mAdapter.submitData(it)
    }
}
