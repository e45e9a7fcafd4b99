/*
 * Writes each string it is invoked with into the wrapped checkout field's user input.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputHandler3(
    val checkoutField: CustomCheckoutField,
) : Function1<String, Unit> {
    override fun invoke(data: String) {
        checkoutField.userInput = data
    }
}
