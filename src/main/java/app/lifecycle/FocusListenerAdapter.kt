/*
 * Open FocusListener with empty bodies, letting subclasses override just one callback.
 */
package app.lifecycle

open class FocusListenerAdapter : FocusListener {
    override fun onFocus(){
        return
    }
    override fun onUnfocused(){
        return
    }
}
