/*
 * Writes each string it receives into the wrapped checkout field's user input.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetter3(field: CustomCheckoutField) : (String) -> Unit {
    private val field = field
    override fun invoke(it: String) {
        field.userInput = it
    }

}
