/*
 * Callable that overwrites the wrapped checkout field's userInput with every string passed to it.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldValueHandler(
    private val checkoutField: CustomCheckoutField
) : (String) -> Unit {

    override fun invoke(data: String) {
        checkoutField.userInput = data
    }
}
