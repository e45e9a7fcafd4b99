package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.base.BaseFragment
import app.dashboard.adapters.DispatchClickListener
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.CouponBinding
import app.listeners.TitleBarListener
import app.melririo.android.R
import app.melririo.android.network.models.cart.CartProductItem
import app.melririo.android.network.models.cart.CouponModelElement
import app.melririo.android.network.models.shipping.Coupons
import app.melririo.android.ui.activities.HomeActivity
import app.repository.ApplyCouponRepository
import app.toast.ToastUtils
import app.util.ConfigUtils
import app.util.ServiceLocator
import app.viewmodel.CouponViewModel
import app.viewmodel.CouponViewModel2
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlin.math.min

/**
 * The cart's coupon screen. The apply button is DispatchClickListener kind 3, which checks the code against
 * api_ams_wc_get_coupon; a coupon found is added to the cart's coupons and discount, and the screen closes.
 * Rules that need the customer or the whole order (minimum spend, the customer's email) are checked
 * when the order is made.
 */
class CouponFragment : BaseFragment<CouponViewModel, CouponBinding, ApplyCouponRepository>() {

    // The cart's coupon state; its coupons list holds the coupons applied so far.
    val cartViewModel: CouponViewModel2 by activityViewModels()

    override fun getViewModelClass() = CouponViewModel::class.java

    override fun createViewModelFactory() = ApplyCouponRepository(ServiceLocator.get(ApiService::class.java) as ApiService)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = CouponBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.add_coupon))
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) = setTitleBarButton(button, this@CouponFragment)
            override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {}
            override fun onTitleBarTextChanged(text: String) {}
            override fun onTitleBarSearchClick() {}
            override fun onTitleBarTitleClick() {}
        })
        binding.btnApply.setButtonText(getString(R.string.add_coupon))
        binding.btnApply.setOnClickListener(DispatchClickListener(this, 3, binding.btnApply))
        viewModel.couponsResult.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Success -> {
                    if (it.value.isEmpty()) return@observe showMessage(getString(R.string.some_error_occured))
                    cartViewModel.coupons.addAll(it.value.filter { n -> cartViewModel.coupons.none { c -> c.code == n.code } })
                    cartViewModel.appliedCoupons.value = cartViewModel.coupons
                    cartViewModel.couponList.value = cartViewModel.coupons.map { c -> Coupons(c.amount ?: "", c.code ?: "") }
                    val cart = AppDataStore.getCartItems(requireContext())
                    cartViewModel.discountAmount.value = cartViewModel.coupons.sumOf { c -> discount(c, cart) }.toFloat()
                    (requireActivity() as HomeActivity).popFragment(this)
                }
                is ApiResult.Error -> showMessage(it.errorBody?.message ?: getString(R.string.some_error_occured))
            }
        }
    }

    /**
     * The coupon's discount on the cart, by its type: a percent of the lines it applies to, a fixed
     * amount off each of those items, or a fixed amount off the cart (at most the lines' total).
     */
    private fun discount(c: CouponModelElement, cart: List<CartProductItem>): Double {
        val lines = cart.filter { (c.product_ids.isNullOrEmpty() || it.id in c.product_ids || it.variationId?.toIntOrNull() in c.product_ids) &&
            it.id !in c.excluded_product_ids.orEmpty() && !(c.exclude_sale_items == true && it.onSale == true) }
            .map { ConfigUtils.parsePrice(requireContext(), it.price).toDouble() to it.quantity.toDouble() }
        val amount = c.amount?.toDoubleOrNull() ?: 0.0
        val total = lines.sumOf { (price, quantity) -> price * quantity }
        return when (c.discount_type) {
            "percent" -> total * amount / 100
            "fixed_product" -> lines.sumOf { (price, quantity) -> min(amount, price) * quantity }
            else -> min(amount, total)
        }
    }

    fun showMessage(message: String) = ToastUtils.makeText(requireContext(), message).show()
}
