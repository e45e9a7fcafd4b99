/*
 * Shows the received value in the input field first, then hands it to the callback.
 */
package app.checkout

import com.google.android.material.textfield.TextInputEditText

class TextInputUpdater(
    val text: TextInputEditText,
    val callback: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(value: String) {
        text.setText(value)
        callback(value)
    }

}
