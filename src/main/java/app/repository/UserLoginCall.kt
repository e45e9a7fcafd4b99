/*
 * Logs a user in by sending the caller's data map unchanged to the URL, run on the IO dispatcher.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginRepository.userLogin(
    url: String,
    data: HashMap<String, String>
) = withContext(
    Dispatchers.IO) {
      apiInterface.userLogin(url ,buildHeaders(),data)
}
