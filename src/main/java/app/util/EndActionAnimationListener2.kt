/*
 * Behaves like EndActionAnimationListener: start and repeat do nothing, and onEndAction runs
 * whenever the animation ends.
 */
package app.util

import android.view.animation.Animation

class EndActionAnimationListener2(
    val onEndAction: () -> Unit
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) = Unit
    override fun onAnimationRepeat(animation: Animation?) = Unit
    override fun onAnimationEnd(animation: Animation?) {
        onEndAction.invoke()
    }
}
