/*
 * Handles clicks on the product detail screen by action code: 0 scrolls to the reviews section, 1
 * lowers the displayed quantity, and any other value slides the bottom panel down with a
 * HideBottomViewAction attached through the animation listener.
 */
package app.checkout

import android.view.View
import android.view.animation.TranslateAnimation
import androidx.core.view.isVisible
import app.util.EndActionAnimationListener2

class ViewClickListener(private val fragment: ProductDetailFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                //for scroll to reviews
                val hidden = fragment.binding.llReviews.isVisible
                // The scroll runs only when the reviews layout is visible; the target is the top
                // of the shadow view's grandparent plus the shadow's own top, reached over 2000
                // ms.
                if (hidden) {
                    val b =
                            ((fragment.binding.shadow.parent.parent as View).top - 0) + (fragment.binding.shadow.top - 0)
                    val scrollView = fragment.binding.nestedScrollView
                    scrollView.smoothScrollTo(0, b, 2000)
                }
            }
            //for dec quantity
            1 -> {
                val intValue = fragment.binding.tvProductQuantity.text.toString().toInt()
                // The quantity never drops below 1: for example, 3 becomes 2, while 1 stays 1.
                fragment.binding.tvProductQuantity.setText((if (intValue > 1) intValue - 1 else intValue).toString())
            }
            else -> {
                //for hide bottom view
                val animation =
                        TranslateAnimation(0f, 0f, 0f, fragment.binding.bottomView.clMain.height.toFloat())
                animation.setAnimationListener(EndActionAnimationListener2(HideBottomViewAction(fragment)))
                animation.duration = 500
                animation.fillAfter = true
                fragment.binding.bottomView.clMain.startAnimation(animation)
            }
        }
    }
}
