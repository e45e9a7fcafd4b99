/*
 * Registers a user by sending the body map to the endpoint through safeApiCall. The ApiResult
 * lands in the account view model's login LiveData.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.RegisterUserCall

class RegisterUserAction(private val owner: AccountViewModel, private val endpoint: String, private val body: HashMap<String, Any?>) {
    suspend fun fetch() {
        val result = owner.login
        val apiResult = BaseRepository.safeApiCall(RegisterUserCall(owner.repository, endpoint, body))
        result.value = apiResult
    }
}
