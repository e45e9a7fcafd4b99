/*
 * Callable that copies each string it receives into the wrapped checkout field's userInput.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputHandler4(
    private val checkoutField: CustomCheckoutField
) : (String) -> Unit {

    override fun invoke(data: String) {
        checkoutField.userInput = data
    }
}
