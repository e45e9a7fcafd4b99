package app.repository

import java.util.HashMap

/**
 * Sends one username check; a fresh parameter map is built on every execute call.
 */
class VerifyUserRequest(
    private val repository: LoginRepository,
    private val endpoint: String,
    private val username: String
) {
    suspend fun execute(): Any {
        val headers = repository.buildHeadersDefault()
        val params = HashMap<String, String>().apply {
            put("username", username)
        }
        return repository.apiInterface.verifyUser(endpoint, headers, params)
    }
}
