/*
 * Callback that stores each received string as the wrapped custom field's user input.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CustomFieldInputHandler(private val customField: CustomCheckoutField) :
    (String) -> Unit {
    override fun invoke(data: String) {
        customField.userInput = data
    }
}
