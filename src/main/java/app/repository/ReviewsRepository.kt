package app.repository

import app.base.BaseRepository
import network.ApiService
import java.util.HashMap

class ReviewsRepository (private val apiInterface: ApiService) : BaseRepository() {

    /**
     * None of these three calls give buildHeadersDefault a user token.
     */
    suspend fun getAllReviews(url: String, params: HashMap<String, Any>) = apiInterface.getAllReviews(url, params, buildHeadersDefault())
    suspend fun submitReview(url: String,params: HashMap<String, Any>) = apiInterface.submitReview(url, params, buildHeadersDefault())
    /**
     * Unlike the other two calls, rating params only take Int values.
     */
    suspend fun getReviewRating(url: String, params: HashMap<String, Int>) = apiInterface.getReviewRating(url, params, buildHeadersDefault())

}
