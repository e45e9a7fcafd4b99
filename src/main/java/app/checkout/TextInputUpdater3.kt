/*
 * Sets the text input's displayed text first, then passes the same string to the supplied
 * callback, and works as a (String) -> Unit.
 */
package app.checkout

import com.google.android.material.textfield.TextInputEditText

class TextInputUpdater3(private val textInput: TextInputEditText, private val callback: (String) -> Unit) : Function1<String, Unit> {
    override fun invoke(newText: String) {
        textInput.setText(newText)
        callback(newText)  // Call the provided callback function
    }
}
