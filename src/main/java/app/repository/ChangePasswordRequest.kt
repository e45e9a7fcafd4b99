/*
 * Sends a password change as a callable suspend request: invoke builds headers from payload, then
 * passes params to changePassword at the endpoint.
 */
package app.repository

import java.util.HashMap
import app.melririo.android.network.models.changePassword.ChangePasswordData

class ChangePasswordRequest(
    private val repository: ProfileRepository,
    private val endpoint: String,
    private val payload: String,
    private val params: HashMap<String, String>
) : suspend () -> ChangePasswordData {
    override suspend fun invoke(): ChangePasswordData {
        // Here payload goes into header building rather than into the API call itself.
        val headers = repository.buildHeaders(payload)
        return repository.apiInterface.changePassword(endpoint, headers, params)
    }
}
