/*
 * Sends the billing update via safeApiCall and publishes the profile data in userProfile, which
 * must happen on the main thread.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.updateBillingDetails

suspend fun updateBillingCoroutine(viewModel: UserProfileViewModel, billingId: String, billingToken: String, params: HashMap<String, Any>) {
    viewModel.userProfile.value = BaseRepository.safeApiCall { viewModel.repository.updateBillingDetails(billingId, billingToken, params) }
}
