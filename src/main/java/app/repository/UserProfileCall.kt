package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Passes authToken to the header builder, unlike the default-header calls.
 */
suspend fun LoginRepository.getUserProfile(url: String, authToken: String) = withContext(
    Dispatchers.IO) {
    apiInterface.getUserProfile(url,buildHeaders(authToken))
}
