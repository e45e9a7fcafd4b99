/*
 * Callback that writes each string it receives into the checkout field's userInput, replacing the
 * previous value.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputAction(private val checkoutField: CustomCheckoutField): (String) -> Unit {
    override fun invoke(data: String) {
        checkoutField.userInput = data
    }
}
