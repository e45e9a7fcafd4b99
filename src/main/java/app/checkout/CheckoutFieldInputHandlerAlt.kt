/*
 * Writes each string it is given into the wrapped checkout field's userInput, replacing the
 * previous value.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField
import kotlin.jvm.functions.Function1

class CheckoutFieldInputHandlerAlt(private val field: CustomCheckoutField) : Function1<String, Unit> {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
