/*
 * Function object that writes each string it receives into the text field and then passes that
 * same string to the callback.
 */
package app.checkout

import com.google.android.material.textfield.TextInputEditText

class TextInputUpdater2(
    val textInput: TextInputEditText,
    val callback: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(s: String) {
        textInput.setText(s)
        callback(s)
    }
}
