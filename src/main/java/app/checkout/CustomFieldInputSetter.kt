/*
 * Callback writing every string it receives into the wrapped custom checkout field's user input.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CustomFieldInputSetter(private val customField: CustomCheckoutField) :
    (String) -> Unit {
    override fun invoke(data: String) {
        customField.userInput = data
    }
}
