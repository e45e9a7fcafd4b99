/*
 * Handles clicks on the product detail screen, and the action code passed to the constructor
 * chooses what happens: 0 pops the fragment through HomeActivity, 1 opens a new review form, 2
 * raises the displayed quantity, 3 opens the cart and hides the bottom view, and any other value
 * opens the reviews list. When it raises the quantity, it reads the cart JSON stored in shared
 * preferences so that it can respect the product's stock limit.
 */
package app.checkout

import android.content.Context
import android.view.View
import app.melririo.android.network.models.cart.CartProductItem
import app.melririo.android.ui.activities.HomeActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.data.AppDataStore

class ButtonClickListener(private val fragment: ProductDetailFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                //for back
                (fragment.requireActivity() as HomeActivity).run { popFragment(fragment) }
            }
            1 -> {
                //for write review
                fragment.showFragment(NewReviewFragment())
            }
            2 -> {
                //for inc quantity
                if (fragment.viewModel.product.manage_stock is Boolean) {
                    if (fragment.viewModel.product.manage_stock as Boolean) {
                        if (AppDataStore.instance == null) {
                            AppDataStore.instance = AppDataStore()
                        }
                        AppDataStore.instance!!
                        val context: Context = fragment.requireContext()
                        val productId = fragment.viewModel.product.id
                        val gson = Gson()
                        var cartItemCount = 0
                        // quantity of this product already in the stored cart
                        val cartJson = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                                .getString("cart_products", "").toString()
                        var cartItems = ArrayList<CartProductItem>()
                        // An empty stored string skips parsing and leaves the cart count at zero;
                        // malformed JSON is logged and treated as an empty cart.
                        if (cartJson.isNotEmpty()) {
                            cartItems = try {
                                gson.fromJson(cartJson, object : TypeToken<ArrayList<CartProductItem>>() {}.type)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ArrayList()
                            }
                            if (cartItems.isNotEmpty()) {
                                // Only the first cart item with this product id counts toward the
                                // quantity already in the cart.
                                val matchingItems = cartItems.filter { it.id == productId }
                                if (matchingItems.isNotEmpty()) {
                                    cartItemCount = matchingItems.first().quantity.toInt()
                                }
                            }
                        }
                        // The displayed quantity text must parse as an integer, or toInt throws.
                        val intValue =
                                fragment.binding.tvProductQuantity.text.toString().toInt()
                        // Example: with stock 5, 3 in the cart and 1 shown, 4 < 5 holds, so the
                        // display becomes 2; with 2 shown, 5 < 5 fails and the value stays at 2.
                        if (cartItemCount + intValue < fragment.viewModel.product.stock_quantity)
                            fragment.binding.tvProductQuantity.setText((intValue + 1).toString())
                    } else {
                        val intValue =
                                fragment.binding.tvProductQuantity.text.toString().toInt()
                        fragment.binding.tvProductQuantity.setText((intValue + 1).toString())
                    }
                } else {
                    val intValue =
                            fragment.binding.tvProductQuantity.text.toString().toInt()
                    fragment.binding.tvProductQuantity.setText((intValue + 1).toString())
                }
            }
            3 -> {
                //for cart
                fragment.showFragment(CartFragment())
                fragment.binding.bottomView.root.visibility = View.GONE
            }
            else -> {
//for review
                fragment.showFragment(ProductReviewsFragment())
            }
        }
    }
}
