/*
 * Wraps a user-deletion request as a suspend function; each invoke builds headers from the stored
 * email and password, then returns profile data.
 */
package app.repository

import app.melririo.android.network.models.userProfile.UserProfileData

class UserDeleteFetcher(
    private val repository: OrderRepository,
    private val path: String,
    private val userEmail: String,
    private val userPassword: String
) : suspend () -> UserProfileData {

    override suspend fun invoke() = repository.apiInterface.deleteUser(
        path,
        repository.buildHeaders(userEmail, userPassword)
    )

}
