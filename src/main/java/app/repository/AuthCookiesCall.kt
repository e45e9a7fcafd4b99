package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Passes authToken to the header builder, unlike the default-header calls.
 */
suspend fun LoginRepository.getUserAuthCookies(url: String, authToken: String) = withContext(
    Dispatchers.IO) {
    apiInterface.getUserAuthCookies(url,buildHeaders(authToken))
}
