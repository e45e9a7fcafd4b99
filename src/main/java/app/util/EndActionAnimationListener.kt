/*
 * Animation listener that ignores start and repeat and calls the supplied callback each time the
 * animation ends.
 */
package app.util

import android.view.animation.Animation

class EndActionAnimationListener(
    val onEndAction: () -> Unit
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) = Unit
    override fun onAnimationRepeat(animation: Animation?) = Unit
    override fun onAnimationEnd(animation: Animation?) {
        onEndAction.invoke()
    }
}
