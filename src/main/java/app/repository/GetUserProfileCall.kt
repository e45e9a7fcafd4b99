/*
 * A suspend function object that loads one user's profile through AddressRepository's ApiService,
 * with headers built from userId on each invoke.
 */
package app.repository

import app.melririo.android.network.models.userProfile.UserProfileData

class GetUserProfileCall(
	private val repository: AddressRepository,
	private val url: String,
	private val userId: String
) : suspend () -> UserProfileData {
	override suspend fun invoke() = run {
		val headers = repository.buildHeaders(userId)
		repository.apiInterface.getUserProfile(url, headers)
	}
}
