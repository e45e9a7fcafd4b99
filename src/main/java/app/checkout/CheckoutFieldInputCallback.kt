/*
 * Callback that stores each entered text value into the checkout field's userInput.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputCallback(val customField: CustomCheckoutField):Function1<String,Unit>
{
    override fun invoke(value : String){
        customField.userInput=value
    }
}
