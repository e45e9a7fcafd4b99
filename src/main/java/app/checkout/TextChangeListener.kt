/*
 * After each edit, passes the full current text to the handler, skipping null editables; the
 * before and on change callbacks do nothing.
 */
package app.checkout

import android.text.Editable
import android.text.TextWatcher

class TextChangeListener(private val handler: CheckoutFieldInputHandler5) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        s?.let { handler.invoke(it.toString()) }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
