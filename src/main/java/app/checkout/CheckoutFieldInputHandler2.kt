/*
 * Stores each string it receives as the wrapped checkout field's user input, replacing any earlier
 * value.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputHandler2(
      private val field: CustomCheckoutField
   ) : Function1<String, Unit> {
   override fun invoke(s: String) {
      field.userInput = s
   }
}
