/*
 * Fetches product variations from the given URL on the IO dispatcher, with headers from
 * argument-free buildHeaders().
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProductDetailsRepository.getProductVariations(url: String) = withContext(Dispatchers.IO) {
    apiInterface.getProductVariations(url, buildHeaders())
}
