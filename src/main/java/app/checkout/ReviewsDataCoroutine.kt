package app.checkout

import app.app.util.Logger2
import app.viewmodel.ReviewsViewModel

/**
 * Collects until cancelled, logging each ratings value before submitting it.
 */
suspend fun ReviewsFragment.receiveApiData() {
    (viewModel as ReviewsViewModel).ratings.collect {
        Logger2.log(ReviewsFragment::class.java.name, it.toString())
        mAdapter.submitData(it)
    }
}
