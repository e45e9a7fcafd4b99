package app.checkout

import android.os.Bundle
import android.view.View
import app.melririo.android.network.models.asyncDashboard.Value
import app.toast.ToastUtils

/**
 * The detail screen's main button: does nothing while disabled, opens an external product's link,
 * asks for the missing option of a variable product, otherwise adds the product to the cart.
 */
class CartButtonClickListener(
    private val isButtonEnabled: Boolean,
    private val fragment: ProductDetailFragment,
    private val product: Value
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!isButtonEnabled) return
        if (product.type == "external" && product.external_url.isNotEmpty()) {
            val webViewFragment = WebViewFragment()
            webViewFragment.arguments = Bundle().apply { putString("url", product.external_url) }
            fragment.showFragment(webViewFragment)
            return
        }
        if (fragment.viewModel.product.type == "variable") {
            val (allChosen, missing, _) = fragment.viewModel.checkAttributes(fragment.requireContext())
            if (!allChosen) {
                ToastUtils.makeText(fragment.requireContext(), "Please select $missing").show()
                return
            }
        }
        fragment.addToCartAndNavigate(product)
    }
}
