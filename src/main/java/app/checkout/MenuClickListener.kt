/*
 * Click handler for the cart screen whose behavior depends on action: 0 navigates to the home
 * page, and any other value removes the applied rewards discount and refreshes the totals.
 */
package app.checkout

import android.text.Html
import android.view.View
import androidx.core.view.isVisible
import app.melririo.android.ui.activities.HomeActivity

class MenuClickListener(
    val fragment: CartFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {

                val menuItems = (fragment.activity as HomeActivity).menuItemsByPosition
                // The home tab is only selected when it is one of the first five menu items
                val homePosition = (0 until menuItems.size)
                    .firstOrNull { menuItems[it]?.item_type == "home" }
                    ?.takeIf { it in 0..4 } ?: -1
                // For example, if the home item sits at position 2, the bottom bar, the page
                // selection and the view pager all move to 2; at position 6, or with no home item,
                // a new HomeFragment is shown instead.
                if (homePosition == -1) {
                    fragment.showFragment(HomeFragment())

                } else {
                    (fragment.activity as HomeActivity).mBinding.bottomBar.selectItem(
                        homePosition
                    )
                    (fragment.activity as HomeActivity).selectPage(
                        homePosition
                    )
                    (fragment.activity as HomeActivity).mBinding.viewFragment.setCurrentItem(
                        homePosition
                    )
                }
            }
            else -> {

                // Hides the rewards widgets, resets the amount text to the currency symbol
                // followed by 0, and zeroes the discount before updateTotals runs.
                fragment.binding.ivRewardsCancel.isVisible = false
                fragment.binding.tvRewardsAmount.isVisible = false
                fragment.binding.tvRewardsHeading.isVisible = false
                fragment.binding.tvRewardsAmount.text = Html.fromHtml(
                    "-${fragment.defaultData.currency_symbol}0",
                    Html.FROM_HTML_MODE_COMPACT
                )
                fragment.cartViewModel.rewardsDiscount.value = 0f
                fragment.updateTotals()
            }
        }
    }
}
