/*
 * Sends a profile edit built from the endpoint, query string and field map through safeApiCall,
 * then posts the outcome on the account view model's profile LiveData.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.EditUserProfileCall

class EditProfileAction(private val owner: AccountViewModel, private val endpoint: String, private val queryParams: String, private val fields: HashMap<String, Any?>) {
    suspend fun fetch() {
        val result = owner.profile
        val apiResult = BaseRepository.safeApiCall(EditUserProfileCall(owner.repository, endpoint, queryParams, fields))
        result.value = apiResult
    }
}
