package app.repository

import java.util.HashMap

class ChangePasswordRequest(
    private val repository: ProfileRepository,
    private val endpoint: String,
    private val payload: String,
    private val params: HashMap<String, String>
) {
    suspend fun execute(): Any? {
        // The payload feeds header building here; the params map forms the request itself.
        val headers = repository.buildHeadersDefault(payload)
        return repository.apiInterface.changePassword(endpoint, headers, params)
    }
}
