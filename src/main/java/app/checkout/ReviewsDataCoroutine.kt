/*
 * Collects the reviews view model's ratings, logging each emission under the fragment's class name
 * before submitting it to the adapter.
 */
package app.checkout

import logging.Logger2
import app.viewmodel.ReviewsViewModel

suspend fun ProductReviewsFragment.receiveApiData() {
    (viewModel as ReviewsViewModel).ratings.collect {
        Logger2.log(ProductReviewsFragment::class.java.name, it.toString())
        mAdapter.submitData(it)
    }
}
