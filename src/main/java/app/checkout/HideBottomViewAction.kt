/*
 * Action that hides the product detail screen's bottom view when invoked.
 */
package app.checkout

import android.view.View

class HideBottomViewAction(
    private val fragment: ProductDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.binding.bottomView.root.visibility = View.GONE
    }
}
