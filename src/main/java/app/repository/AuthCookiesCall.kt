package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Passes consumerKey to the header builder, unlike the default-header calls.
 */
suspend fun LoginRepository.getUserAuthCookies(inputKey: String, consumerKey: String) = withContext(
    Dispatchers.IO) {
    apiInterface.getUserAuthCookies(inputKey,buildHeaders(consumerKey))
}
