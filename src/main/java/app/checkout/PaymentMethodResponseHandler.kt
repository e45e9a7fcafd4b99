/*
 * Records each payment method response it receives as the fragment's selected method, replacing
 * the previous one.
 */
package app.checkout

import app.melririo.android.network.models.payments.PaymentMethodResponse

class PaymentMethodResponseHandler(private val fragment: PaymentMethodFragment) :
    (PaymentMethodResponse) -> Unit {
    override fun invoke(response: PaymentMethodResponse) {
        fragment.selectedMethod = response
    }
}
