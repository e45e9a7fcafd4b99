/*
 * Fetches rewards and points data from the URL on the IO dispatcher, with headers from
 * argument-free buildHeaders().
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProductDetailsRepository.getRewardsAndPoints(url: String) = withContext(Dispatchers.IO) {
    apiInterface.getRewardsAndPoints(url, buildHeaders())
}
