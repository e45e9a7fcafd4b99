package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The data map is sent as given, with headers built from consumerKey.
 */
suspend fun BillingRepository.updateBillingDetails(inputKey: String, consumerKey: String, data: HashMap<String, Any>) = withContext(
    Dispatchers.IO) {
    apiInterface.updateBillingDetails(inputKey, buildHeaders(consumerKey), data)
}
