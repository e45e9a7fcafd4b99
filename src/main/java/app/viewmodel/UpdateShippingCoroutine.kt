/*
 * Updates a shipping address by id with a body whose values may be null, and stores the wrapped
 * response in userProfile.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.UpdateShippingDetailsCall

suspend fun ShippingViewModel.updateShippingCoroutine(token: String, addressId: String, body: HashMap<String, Any?>){
    userProfile.value =  BaseRepository.safeApiCall(UpdateShippingDetailsCall(shippingRepository,token,addressId,body))
}
