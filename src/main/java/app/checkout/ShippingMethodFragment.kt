/*
 * Shows the shipping methods that apply to the current cart and address, and passes the chosen
 * method on to payment. When the view is created it turns the cart items into product lines and
 * also saves them as JSON in shared preferences. It then picks an address from the saved billing,
 * the saved shipping or the user profile, and asks the view model for the applicable methods. The
 * observed result either fills the list or sends the user back. The continue button opens payment
 * with the chosen response, or shows a dialog when the address has no country or state.
 */
package app.checkout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.base.BaseRepository
import app.dashboard.adapters.ShippingMethodsAdapter
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.listeners.TitleBarListener
import app.repository.ShippingRepository
import app.melririo.android.R
import app.databinding.FragmentShippingMethodBinding
import app.melririo.android.network.models.order.ProductItems
import app.melririo.android.network.models.shipping.Coupons
import app.melririo.android.network.models.shipping.ShippingMethodModel
import app.melririo.android.network.models.shipping.ShippingMethodResponse
import app.melririo.android.network.models.userProfile.Shipping
import app.melririo.android.ui.activities.HomeActivity
import app.toast.ToastUtils
import app.util.ServiceLocator
import app.utils.ViewUtils
import app.viewmodel.CouponViewModel2
import app.viewmodel.ShippingViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson

class ShippingMethodFragment:BaseFragment<ShippingViewModel, FragmentShippingMethodBinding, ShippingRepository>(),TitleBarListener {
    /**
     * Assigned only after a successful, non-empty shipping-method result.
     */
    internal lateinit var adapter: ShippingMethodsAdapter
    /**
     * Passed first into every ShippingMethodModel and into openPayment; it mirrors the coupon view
     * model's isCouponLoading value.
     */
    var sameAsBilling=false
    /**
     * The continue button opens payment only once this holds a value; while it is null, a click
     * with a valid address does nothing.
     */
    var shippingMethodResponse: ShippingMethodResponse? =null
    /**
     * Address sent to payment; continue needs it non-null with a non-empty country and state.
     */
    var shippingAddress:Shipping?=null
    /**
     * Scoped to the activity, so its coupon data is shared with other fragments of the same
     * activity.
     */
    private val couponViewModel : CouponViewModel2 by activityViewModels()
    /**
     * Each list emitted by the coupon view model is appended here without clearing the earlier
     * ones.
     */
    val coupons= arrayListOf<Coupons>()
    val productItems= arrayListOf<ProductItems>()

    override fun onTitleBarSearchClick() {

    }

    override fun onTitleBarTextChanged(text: String) {

    }

    override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {

    }
    /**
     * Goes through the back dispatcher, so the callback registered in onCreate decides how the
     * fragment is popped.
     */
    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onTitleBarTitleClick() {}

    fun onCartIconClick() {

    }
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentShippingMethodBinding =
        FragmentShippingMethodBinding.inflate(inflater, container, false)
    override fun createViewModelFactory(): ShippingRepository {
        val apiService = ServiceLocator.get(ApiService::class.java) as ApiService
        return ShippingRepository(apiService)
    }

    public override fun getViewModelClass(): Class<ShippingViewModel> {
        return ShippingViewModel::class.java
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // requireActivity throws when the fragment is detached; that exception is caught
                // and printed here instead of crashing.
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).popFragment(this@ShippingMethodFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
        amsTitleBar.setTitleBarListener(this@ShippingMethodFragment)
            amsTitleBar.setTitleBarHeading(
                amsTitleBar.resources.getString(
                    R.string.shipping_method))
            couponViewModel.isCouponLoading.observe(viewLifecycleOwner, Observer {
                sameAsBilling=it
            })
            couponViewModel.couponList.observe(viewLifecycleOwner, Observer {
                    coupons.addAll(it)
            })
            if (AppDataStore.instance == null){
                AppDataStore.instance = AppDataStore()
            }
            val items = AppDataStore.getCartItems(requireContext())
            // Builds one product line per cart item, in cart order.
            for (i in items.indices) {
                val productItem = ProductItems()
                // An id of 0 means the item is identified by variationId, or by an empty string
                // when that is null. For example, id 0 with variationId "57" gives product_id
                // "57", and id 12 gives "12".
                if (items[i].id==0) {
                    productItem.product_id = items[i].variationId?:""
                } else {
                    productItem.product_id = items[i].id.toString()
                }
                productItem.quantity = items[i].quantity.toInt()
                productItems.add(productItem)
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                val context = requireContext()
                // The whole list is serialised again on each pass, so after the loop product_lines
                // holds every item; an empty cart writes nothing and leaves the old value in
                // place.
                val searchValue = Gson().toJson(productItems)
                val editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                editor.putString("product_lines", searchValue)
                editor.apply()
            }
            val prevBilling= AppDataStore.getBilling(requireContext())
            val prevShipping = AppDataStore.getShipping(requireContext())
            val coupons = this@ShippingMethodFragment.coupons
            // Saved billing takes priority over the profile; its fields are copied into a Shipping
            // address.
            if (prevBilling != null) {
                shippingAddress =Shipping(
                    prevBilling.address_1,
                    prevBilling.address_2,
                    prevBilling.city,
                    prevBilling.company,
                    prevBilling.country,
                    prevBilling.first_name,
                    prevBilling.last_name,
                    prevBilling.postcode,
                    prevBilling.state
                )
                // The saved shipping address is used only when it has a first name; otherwise the
                // billing copy is sent.
                if (prevShipping?.first_name.isNullOrEmpty()){
                    val model= ShippingMethodModel(sameAsBilling, coupons = coupons,shipping = shippingAddress!!,productItems)
                    // The !! on the endpoint throws if the default data has no
                    // applicable-shipping-method URL.
                    viewModel.setShippingMethod(ViewUtils.defaultData?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl!!,model)
                } else {
                    // shippingAddress keeps the billing copy; only the request uses the saved
                    // shipping address.
                    val model= ShippingMethodModel(sameAsBilling, coupons = coupons,shipping = prevShipping!!,productItems)
                    viewModel.setShippingMethod(ViewUtils.defaultData?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl!!,model)
                }
            }else{
                // With no saved billing, both addresses come from the stored user profile.
                val profile= AppDataStore.getUserProfile(requireContext())
                val billing= profile?.billing
                val shipping= AppDataStore.getUserProfile(requireContext())?.shipping
                if (shipping?.first_name.isNullOrEmpty()){
                    if (billing!=null){
                        shippingAddress =Shipping(
                            billing.address_1,
                            billing.address_2,
                            billing.city,
                            billing.company,
                            billing.country,
                            billing.first_name,
                            billing.last_name,
                            billing.postcode,
                            billing.state
                        )
                    }
                    // If the profile has neither a named shipping address nor billing,
                    // shippingAddress is still null here and the !! throws.
                    val model= ShippingMethodModel(sameAsBilling, coupons = coupons,shipping = shippingAddress!!,productItems)
                    viewModel.setShippingMethod(ViewUtils.defaultData?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl!!,model)
                } else{
                    // shippingAddress is not assigned in this branch, so the continue check sees
                    // whatever value it already held.
                    val model= ShippingMethodModel(sameAsBilling, coupons = coupons,shipping = shipping!!,productItems)
                    viewModel.setShippingMethod(ViewUtils.defaultData?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl!!,model)
                }
            }
        }
        viewModel.shippingMethods.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    binding.progressBar.visibility= View.GONE
                    val response = result.value
                    // A null or empty method list shows a toast and goes back through the
                    // dispatcher, which runs the onCreate callback.
                    if (response.isNullOrEmpty()){
                        ToastUtils.makeText(requireContext(),resources.getString(R.string.change_your_address)).show()
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    } else{
                        // The callback wraps this fragment so the adapter can report the user's
                        // selection back to it.
                        adapter=ShippingMethodsAdapter(
                            response,
                            requireContext(),
                            ShippingMethodCallback(this@ShippingMethodFragment)
                        )
                        binding.apply {
                            shippingMethodsRecycler.layoutManager= LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
                            shippingMethodsRecycler.isNestedScrollingEnabled=true
                            shippingMethodsRecycler.adapter=adapter
                        }
                    }
                }
                is ApiResult.Error -> {
                    ToastUtils.makeText(requireContext(), "Please try again later!").show()
                }
                else -> {
                    // Every non-success state shows the same retry message as an error does.
                    ToastUtils.makeText(requireContext(), "Please try again later!").show()
                }
            }
        })
        binding.apply {
            btnCheckout.apply {
                setButtonText(resources.getString(R.string.continue_))
                setOnClickListener{
                    // The null check comes last, but the safe calls before it already turn a null
                    // address into a failed check.
                    if (!shippingAddress?.country.isNullOrEmpty()&&!shippingAddress?.state.isNullOrEmpty() && shippingAddress!=null){
                        // Payment opens only when a shipping method response exists; otherwise the
                        // click has no effect.
                        shippingMethodResponse?.let {
 (requireActivity() as HomeActivity).openPayment(sameAsBilling,it,coupons, shippingAddress!!,productItems) }
                    } else {
                        // When the dialog reports success, methods are requested again with a
                        // Shipping whose state is the literal text "null".
                        PopUpDialog(object : onRequestProcessed {
                            override fun onSuccess() {
                                val model= ShippingMethodModel(sameAsBilling, coupons = coupons,shipping = Shipping(state = "null"),productItems)
                                viewModel.setShippingMethod(ViewUtils.defaultData?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl!!,model)
                            }

                            override fun onFailed() {

                            }
                        }).show((context as HomeActivity).supportFragmentManager, "alert")
                    }
                }
            }
        }
    }
}
