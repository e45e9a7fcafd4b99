/*
 * Function object that saves each string it receives as the given checkout field's user input.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldUpdater(
    val field: CustomCheckoutField
) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
