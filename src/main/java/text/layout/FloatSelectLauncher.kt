/*
 * Handles a start/end X pair by launching a coroutine that animates the state, returning true
 * every time.
 */
package text.layout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FloatSelectLauncher(
	val reversed: Boolean,
	val scope: CoroutineScope,
	val state: XAxisEvaluator
) : Function2<Float, Float, Boolean> {
	override fun invoke(startX: Float, endX: Float): Boolean {
		scope.launch {
			// Reversed animates to endX, otherwise to startX.
			state.animateTo(if (reversed) endX else startX)
		}
		return true
	}
}
