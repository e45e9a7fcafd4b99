/*
 * Checks a username with the server: each invoke builds headers, wraps the username in a params
 * map and calls verifyUser.
 */
package app.repository

import java.util.HashMap
import app.melririo.android.network.models.login.VerifyUserData

class VerifyUserRequest(
    private val repository: LoginRepository,
    private val endpoint: String,
    private val username: String
) : suspend () -> VerifyUserData {
    override suspend fun invoke(): VerifyUserData {
        val headers = repository.buildHeaders()
        // A fresh one-entry map keyed "username" is built per call, so "user1" gives
        // {username=user1}.
        val params = HashMap<String, String>().apply {
            put("username", username)
        }
        return repository.apiInterface.verifyUser(endpoint, headers, params)
    }
}
