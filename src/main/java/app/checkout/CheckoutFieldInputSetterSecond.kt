/*
 * Each invocation copies the received string into the held checkout field's user input.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetterSecond(field: CustomCheckoutField) : (String) -> Unit {
    private val field = field
    
    override fun invoke(it: String) {
        field.userInput = it
    }
}
