/*
 * Used as a text callback, copies each new string into the checkout field's user input,
 * overwriting previous text.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldTextUpdater(private val checkoutField: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(text: String) {
        checkoutField.userInput = text
    }
}
