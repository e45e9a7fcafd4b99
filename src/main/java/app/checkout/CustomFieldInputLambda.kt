/*
 * Stores each string it is called with as the checkout field's user input, replacing the earlier
 * value.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CustomFieldInputLambda(private val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(p1: String) {
        field.userInput = p1
    }
}
