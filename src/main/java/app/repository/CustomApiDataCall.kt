/*
 * Fetches custom webview API data for a URL on the IO dispatcher, with argument-free
 * buildHeaders().
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WebviewRepository.getCustomApiData(url: String) = withContext(Dispatchers.IO) {
    apiInterface.getCustomApiWebview(url, buildHeaders())
}
