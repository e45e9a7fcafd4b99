/*
 * Wraps the review endpoints for listing, submitting and rating reviews, passing each URL and
 * params map through as given.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService
import java.util.HashMap

class ReviewsRepository (private val apiInterface: ApiService) : BaseRepository() {

    /**
     * None of these three calls give buildHeaders a user token.
     */
    suspend fun getAllReviews(url: String, params: HashMap<String, Any>) = apiInterface.getAllReviews(url, params, buildHeaders())
    suspend fun submitReview(url: String,params: HashMap<String, Any>) = apiInterface.submitReview(url, params, buildHeaders())
    /**
     * Rating params are typed HashMap<String, Int>, so only integer values fit here, unlike the
     * Any-valued maps above.
     */
    suspend fun getReviewRating(url: String, params: HashMap<String, Int>) = apiInterface.getReviewRating(url, params, buildHeaders())

}
