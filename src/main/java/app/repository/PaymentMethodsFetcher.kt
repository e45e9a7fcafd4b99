/*
 * Wraps a payment-methods request as a suspend function; each invoke builds headers anew and
 * returns the API's list.
 */
package app.repository

import app.melririo.android.network.models.payments.PaymentMethodResponse

internal class PaymentMethodsFetcher(
    private val repository: PaymentsRepository,
    private val path: String
) : suspend () -> List<PaymentMethodResponse> {

    override suspend fun invoke() = repository.apiInterface.getPaymentMethods(path, repository.buildHeaders())

}
