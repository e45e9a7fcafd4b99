/*
 * Fetches payment methods with the given token and stores the wrapped result in paymentMethods.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.PaymentMethodsFetcher

suspend fun PaymentsViewModel.paymentMethodsCoroutine(token: String){
    paymentMethods.value = BaseRepository.safeApiCall(PaymentMethodsFetcher(repository,token))
}
