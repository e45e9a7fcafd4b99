/*
 * Adapts a RotaryScrollEvent callback to accept any FocusAwareEvent, forwarding rotary events and
 * throwing IllegalStateException through error() for any other type.
 */
package app.focus

import input.FocusAwareEvent

// Used to dispatch RotaryScrollEvent through the focus mechanism.
class FocusEventDispatcher(
    val onFocusEvent: (RotaryScrollEvent) -> Boolean
) : (FocusAwareEvent) -> Boolean {

    override fun invoke(event: FocusAwareEvent): Boolean {
        if (event is RotaryScrollEvent) {
            return onFocusEvent(event)
        }
        error("FocusAwareEvent is dispatched to the wrong FocusAwareParent.")
    }
}
