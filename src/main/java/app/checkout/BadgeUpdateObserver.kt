/*
 * Listens for a Boolean signal; on true it reads the stored cart items and sends their count to
 * the fragment's title bar and to the home activity's cart badge, and on false it does nothing.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import app.melririo.android.ui.activities.HomeActivity
import app.data.AppDataStore
import fragments.ProductListFragment

class BadgeUpdateObserver(
    val fragment: ProductListFragment
) : Observer<Boolean> {
    
    override fun onChanged(value: Boolean) {
        if (value) {
            // Creates the shared store on first use so that the !! on the next line has an
            // instance to read.
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val cartItems = AppDataStore.instance!!.getCartItems(fragment.requireContext())
            
            if (cartItems.size == 0) {
                // An empty cart hides the title bar's badge and any other size shows it; the
                // count text is sent either way.
                fragment.binding.titleBarPosts.a(View.GONE, cartItems.size.toString())
                (fragment.activity as HomeActivity).setCartBadge(cartItems.size.toString())
            } else {
                fragment.binding.titleBarPosts.a(View.VISIBLE, cartItems.size.toString())
                (fragment.activity as HomeActivity).setCartBadge(cartItems.size.toString())
            }
        }
    }
}
