/*
 * Action that makes the product detail screen's bottom view visible again.
 */
package app.checkout

import android.view.View

class ShowBottomViewAction(
    private val fragment: ProductDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.binding.bottomView.root.visibility = View.VISIBLE
    }
}
