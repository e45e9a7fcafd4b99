/*
 * Stores each string it receives as the user input of the wrapped custom checkout field, replacing
 * any earlier value.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputHandler(private val checkoutField: CustomCheckoutField) :
    (String) -> Unit {
    override fun invoke(data: String) {
        checkoutField.userInput = data
    }
}
