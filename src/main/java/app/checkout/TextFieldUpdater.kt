/*
 * Writes a string into the text field, then passes the same value on to the callback.
 */
package app.checkout

import com.google.android.material.textfield.TextInputEditText

class TextFieldUpdater(
    val text: TextInputEditText,
    val callback: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(value: String) {
        text.setText(value)
        callback(value)
    }

}
