/*
 * Sets the EditText's text first, then passes the same string to the callback.
 */
package app.checkout

import android.widget.EditText

class EditTextUpdater(private val editText: EditText, private val callback: (String) -> Unit) : Function1<String, Unit> {
    override fun invoke(newText: String) {
        editText.setText(newText)
        callback(newText)  // Call the provided callback function
    }
}
