package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The data map is sent as given, with headers built from authToken.
 */
suspend fun BillingRepository.updateBillingDetails(url: String, authToken: String, data: HashMap<String, Any>) = withContext(
    Dispatchers.IO) {
    apiInterface.updateBillingDetails(url, buildHeaders(authToken), data)
}
