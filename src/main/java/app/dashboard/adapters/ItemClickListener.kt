/*
 * Routes a view click to one of seven actions chosen by clickType, casting item and param to the
 * types that branch expects. One listener is built per view with its values fixed, so onClick
 * reads no other state. A value of the wrong type makes the cast throw when the click happens, not
 * when the listener is created.
 */
package app.dashboard.adapters

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ams.sidemenu.SubMenuAdapter
import app.checkout.HomeFragment
import app.checkout.VariationSelectionFragment
import app.menu.ListItem
import app.melririo.android.network.models.asyncDashboard.Value
import app.melririo.android.network.models.cart.CartProductItem
import app.melririo.android.network.models.postsData.PostsDataItem
import app.melririo.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.custompages.AMSCustomPageView
import model.MenuItem

// Shared click handler: clickType selects the action, item and param are the values it works on
class ItemClickListener(
    private val item: Any?,
    private val clickType: Int,
    private val param: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (clickType) {

            //  Posts Adapter

            0 -> {
                (item as (PostsDataItem) -> Unit).invoke(param as PostsDataItem)
            }

            1 -> {
                val cartProduct = item as CartProductItem
                val fragment = param as HomeFragment
                // Without originalProduct the click does nothing. When it is present, the cart
                // entry's attributes go along so the detail opens for that entry.
                cartProduct.originalProduct?.let {
                    fragment.openProductDetail(
                        it,
                        cartProduct.attributes
                    )
                }
            }

            2 -> {
                val fragment = item as HomeFragment
                val product = param as Value
                fragment.openProductDetail(product, "")
            }

            3 -> {
                val clearIcon = item as ImageView
                val layoutSearch = param as RelativeLayout
                // A visible clear icon takes the click through performClick, which runs its own
                // listener. Otherwise the search layout is disabled.
                if (clearIcon.visibility == View.VISIBLE)
                    clearIcon.performClick()
                else
                    layoutSearch.isEnabled = false
            }

            4 -> {
                val fragment = item as VariationSelectionFragment
                val btnVariation = param as TextView
                // The chosen text is stored before the fragment is popped, so whoever reads
                // selectedVariant sees it once the fragment is gone.
                fragment.sharedViewModel.selectedVariant.value = btnVariation.text.toString()
                (fragment.requireActivity() as HomeActivity).popFragment(fragment)
            }

            5 -> {
                val customView = item as AMSCustomPageView
                val listItem = param as ListItem
                // No page opens when pageListener is null.
                customView.pageListener?.showPage(listItem)
            }

            else -> {
                // Any clickType other than 0 to 5 lands here.
                val subMenuAdapter = item as SubMenuAdapter
                val subItem = param as MenuItem
                // Exceptions from the toggle callback are printed and swallowed so the click
                // cannot crash. A failed cast above it still throws.
                try {
                    subMenuAdapter.listener?.onSubItemToggled(subItem)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
