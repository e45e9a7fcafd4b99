/*
 * Callback pair notified when the application gains or loses focus.
 */
package app.lifecycle

interface FocusListener {
    fun onFocus()
    fun onUnfocused()

}
