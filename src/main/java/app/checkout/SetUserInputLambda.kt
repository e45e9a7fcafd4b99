/*
 * Each call overwrites the checkout field's userInput with the given string.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class SetUserInputLambda(private val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(p1: String) {
        field.userInput = p1
    }
}
