/*
 * Stores each string it is called with as the wrapped checkout field's userInput, so it can serve
 * as a (String) -> Unit callback.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetter(private val field: CustomCheckoutField) : Function1<String, Unit> {
    override fun invoke(value: String) {
        field.userInput = value
    }
}
