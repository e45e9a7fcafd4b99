/*
 * Loads init data from the given URL on the IO dispatcher, with argument-free buildHeaders()
 * headers.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SplashRepository.getInitData(url: String) = withContext(Dispatchers.IO) {
    apiInterface.getInitData(url, buildHeaders())
}
