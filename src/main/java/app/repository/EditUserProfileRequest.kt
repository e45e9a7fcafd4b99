package app.repository

import java.util.HashMap

class EditUserProfileRequest(
    private val repository: ProfileRepository,
    private val endpoint: String,
    private val payload: String,
    private val params: HashMap<String, Any>
) {
    suspend fun execute(): Any? {
        // As with password changes, the payload shapes the headers and params carry the edits.
        val headers = repository.buildHeadersDefault(payload)
        return repository.apiInterface.editUserProfile(endpoint, headers, params)
    }
}
