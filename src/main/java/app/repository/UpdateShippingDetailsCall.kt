/*
 * A suspend function object that saves shipping fields through editUserProfile, the same
 * ApiService method EditUserProfileCall uses, with headers built from userId.
 */
package app.repository

import app.melririo.android.network.models.userProfile.UserProfileData

class UpdateShippingDetailsCall(
	private val repository: ShippingRepository,
	private val url: String,
	private val userId: String,
	private val fields: HashMap<String, Any?>
) : suspend () -> UserProfileData {
	override suspend fun invoke() = run {
		val headers = repository.buildHeaders(userId)
		repository.apiInterface.editUserProfile(url, headers, fields)
	}
}
