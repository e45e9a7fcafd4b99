/*
 * Function object that overwrites the wrapped checkout field's user input with every string it is
 * invoked with.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetterB(val field: CustomCheckoutField) : (String) -> Unit {

        override fun invoke(data: String) {
            field.userInput = data
        }
    }
