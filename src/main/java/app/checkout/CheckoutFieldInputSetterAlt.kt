/*
 * Stores every string passed to it as the user input of the given checkout field.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetterAlt(
    private val field: CustomCheckoutField
) : (String) -> Unit {
    override fun invoke(it: String) {
        field.userInput = it
    }
}
