/*
 * A suspend function object that sends edited profile fields for one user and returns
 * UserProfileData, with headers rebuilt from userId on every invoke.
 */
package app.repository

import app.melririo.android.network.models.userProfile.UserProfileData

class EditUserProfileCall(
	private val repository: AdditionalFieldRepository,
	private val url: String,
	private val userId: String,
	private val fields: HashMap<String, Any?>
) : suspend () -> UserProfileData {
	override suspend fun invoke() = run {
		val headers = repository.buildHeaders(userId)
		repository.apiInterface.editUserProfile(url, headers, fields)
	}
}
