/*
 * Fetches shipping methods through the shipping repository using a token and a
 * ShippingMethodModel, storing the wrapped result in shippingMethods.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.GetShippingMethodsCall
import app.melririo.android.network.models.shipping.ShippingMethodModel

suspend fun ShippingViewModel.shippingMethodsCoroutine(token: String, shippingModel: ShippingMethodModel){
    shippingMethods.value =  BaseRepository.safeApiCall(GetShippingMethodsCall(shippingRepository,token, shippingModel))
}
