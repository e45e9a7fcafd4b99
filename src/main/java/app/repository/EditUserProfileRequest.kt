/*
 * Submits profile edits as a callable suspend request; headers are built from payload, and the
 * params map, whose values may be null, goes to editUserProfile.
 */
package app.repository

import java.util.HashMap
import app.melririo.android.network.models.userProfile.UserProfileData

class EditUserProfileRequest(
    private val repository: ProfileRepository,
    private val endpoint: String,
    private val payload: String,
    private val params: HashMap<String, Any?>
) : suspend () -> UserProfileData {
    override suspend fun invoke(): UserProfileData {
        val headers = repository.buildHeaders(payload)
        return repository.apiInterface.editUserProfile(endpoint, headers, params)
    }
}
