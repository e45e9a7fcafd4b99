/*
 * Registers a user from only an email and password on the IO dispatcher, building the whole
 * request body here.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginRepository.registerUser(
    url: String,
    email: String,
    password: String
) = withContext(
    Dispatchers.IO) {
    apiInterface.registerUser(url, buildHeaders(),
    hashMapOf<String, Any?>().also {
        it["email"] = email
        it["password"] = password
        // Names, social fields and phone all go as empty strings, and register_type as the string
        // "0".
        it["first_name"] = ""
        it["last_name"] = ""
        it["register_type"] = "0"
        it["social_access_token"] = ""
        it["social_id"] = ""
        it["phone"] = ""
    })
}
