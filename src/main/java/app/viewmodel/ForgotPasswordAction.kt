/*
 * Submits a forgot-password request for the email to the endpoint through safeApiCall and
 * publishes the result on forgotPassword.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.ForgotPasswordCall

class ForgotPasswordAction(private val owner: ForgotPasswordViewModel, private val email: String, private val endpoint: String) {
    suspend fun fetch() {
        val result = owner.forgotPassword
        val apiResult = BaseRepository.safeApiCall(ForgotPasswordCall(owner.repository, email, endpoint))
        result.value = apiResult
        // Resetting right after publishing makes the result one-shot. Active observers receive it
        // and then null, and late subscribers see only null.
        owner.forgotPassword.value = null
    }
}
