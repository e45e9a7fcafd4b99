/*
 * Immutable scroll event carrying vertical and horizontal pixel deltas and an uptime timestamp,
 * with value equality over all three fields and a matching hashCode.
 */
package app.focus

import input.FocusAwareEvent

class RotaryScrollEvent(
    val verticalScrollPixels: Float,
    val horizontalScrollPixels: Float,
    val uptimeMillis: Long,

) : FocusAwareEvent {
    override fun equals(other: Any?): Boolean =
        other is RotaryScrollEvent &&
                other.verticalScrollPixels == verticalScrollPixels &&
                other.horizontalScrollPixels == horizontalScrollPixels &&
                other.uptimeMillis == uptimeMillis

    /**
     * Computes 31 * (31 * v + h) + t from the fields' hash codes, so swapping the vertical and
     * horizontal values changes the hash.
     */
    override fun hashCode(): Int =
        31 * (
                31 * verticalScrollPixels.hashCode() +
                        horizontalScrollPixels.hashCode()
                ) + uptimeMillis.hashCode()

    override fun toString(): String {
        return "RotaryScrollEvent(verticalScrollPixels=$verticalScrollPixels,horizontalScrollPixels=$horizontalScrollPixels,uptimeMillis=$uptimeMillis)"
    }
}
