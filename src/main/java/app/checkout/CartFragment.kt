/*
 * Builds the cart screen from cached store configuration, settings and cart items held by the
 * shared AppDataStore singleton, and renders the items through CartProductAdapter. It keeps the
 * subtotal, coupon, rewards, tax and total labels in step, and the total is worked out from the
 * text those labels already show. So every path that changes a discount or the subtotal writes its
 * label first and then calls updateTotals. onViewCreated wires everything: it computes checkout
 * routing flags, starts the rewards and country requests on CartViewModel, and registers observers
 * on the activity-scoped view models for coupon, rewards and cart changes. The country response is
 * filtered by store settings into billing and shipping lists, which are saved back into
 * AppDataStore together with the ship-disabled flag.
 */
package app.checkout

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.listeners.TitleBarListener
import app.util.AppUtils
import app.util.ServiceLocator
import logging.Logger2
import app.base.BaseRepository
import app.dashboard.adapters.CartProductAdapter
import app.dashboard.adapters.ClickDispatcher

import app.repository.CartRepository
import app.melririo.android.R
import app.databinding.FragmentCartBinding
import app.melririo.android.network.models.cart.CartProductItem
import app.melririo.android.network.models.countries.CountryDataItem
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.rewards.RewardsData
import app.melririo.android.network.models.settings.SettingsData
import app.melririo.android.ui.activities.HomeActivity
import app.util.ConfigUtils

import app.toast.ToastUtils
import app.viewmodel.CouponViewModel2
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.StatusFlagsViewModel
import app.viewmodel.CartViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import java.util.Locale

/**
 * BaseFragment supplies viewModel (CartViewModel), binding (FragmentCartBinding) and the
 * repository, and title bar taps arrive through the TitleBarListener callbacks below.
 */
class CartFragment : BaseFragment<CartViewModel, FragmentCartBinding, CartRepository>(), TitleBarListener {
    /**
     * Shared with the host activity; its discountAmount, rewardsDiscount and cartUpdated values
     * drive the discount rows and list rebuilds in onViewCreated.
     */
    val cartViewModel: CouponViewModel2 by activityViewModels()
    /**
     * Activity-scoped; its isReady is reset before leaving through the right title button, and any
     * isBusy emission clears that button.
     */
    val couponViewModel: StatusFlagsViewModel by activityViewModels()
    val checkoutViewModel: ProductDetailViewModel by activityViewModels()
    /**
     * Set to true only when the ship-to setting is "disabled"; it is copied into
     * AppDataStore.shipDisabled and read when checkout is tapped, and nothing here sets it back to
     * false.
     */
    private var shipToDisabled = false
    /**
     * Running sum of points over all cart lines, reset to zero at the start of each successful
     * rewards response.
     */
    private var rewardPoints = 0
    /**
     * Assigned in setupCartList; the coupon and rewards cancel icons and the redeem card
     * dereference it, so setupCartList must have run before those taps.
     */
    private lateinit var cartAdapter: CartProductAdapter
    /**
     * Replaced from AppDataStore in onViewCreated and in setupCartList; the subtotal, tax estimate
     * and reward points are all computed from it.
     */
    var cartItems: ArrayList<CartProductItem> = arrayListOf()
    /**
     * Assigned early in onViewCreated; the currency symbol and API URLs read later, including by
     * updateTotals and recalculateSubtotal, depend on that assignment.
     */
    lateinit var defaultData: DefaultData
    /**
     * List of id/value setting entries; while it is null the country observer saves no billing or
     * shipping lists.
     */
    var settings: SettingsData? = null
    fun onBackPressed() {

    }

    /**
     * Returns Triple(isGuestCheckout, showSignIn, disableAfterCheckout), all false unless a branch
     * sets them. Example: logged out, module flag not 1, guest checkout "yes", login reminder
     * "no", signup-from-checkout "no" gives isSignupAndLogin true, so the branch for no reminder,
     * guest on and signup flag on yields (false, false, true).
     */
    fun computeCheckoutFlags(): Triple<Boolean, Boolean, Boolean> {
        // Creates the singleton if no one has yet; every AppDataStore access in this file repeats
        // this idiom so it works whichever caller runs first.
        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
        val context = requireContext()
        var flagsData = AppDataStore.instance!!.getDefaultData(context)
        // The !! throws NullPointerException when theme, app_settings, general_settings or the
        // module value is missing; the value is compared with 1 below.
        val enableLoginSignup =
            flagsData.theme?.app_settings?.general_settings?.disable_login_signup_module!!
        // Read from the private preferences file, defaulting to false when the key is absent.
        val userLoggedIn =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)
        // True only when the matching entry has the text "yes"; the !! throws if account_settings
        // is null.
        val isCheckoutLoginReminder =
            flagsData.account_settings?.any {
                it.id == "woocommerce_enable_checkout_login_reminder" && it.value == "yes"
            }!!
        val isGuestCheckoutEnabled =
            flagsData.account_settings.any { it.id == "woocommerce_enable_guest_checkout" && it.value == "yes" }
        // True when this setting's value is "no", not "yes".
        val isSignupAndLogin =
            flagsData.account_settings.any { it.id == "woocommerce_enable_signup_and_login_from_checkout" && it.value == "no" }

        var showSignIn = false
        var disableAfterCheckout = false
        var isGuestCheckout = false
        // The first matching branch wins, so a logged-in user or a module value of 1 overrides
        // every setting combination; the eight branches after it cover every combination of the
        // three booleans.
        when {
            enableLoginSignup == 1 || userLoggedIn -> {
                showSignIn = false
                disableAfterCheckout = true
            }

            isGuestCheckoutEnabled && isSignupAndLogin && isCheckoutLoginReminder -> {
                showSignIn = false
                disableAfterCheckout = false
                isGuestCheckout = false
            }

            isCheckoutLoginReminder && isGuestCheckoutEnabled && !isSignupAndLogin -> {
                showSignIn = false
                disableAfterCheckout = false
                isGuestCheckout = false
            }

            !isCheckoutLoginReminder && isGuestCheckoutEnabled && isSignupAndLogin -> {
                showSignIn = false
                disableAfterCheckout = true
            }

            !isCheckoutLoginReminder && isGuestCheckoutEnabled && !isSignupAndLogin -> {
                showSignIn = false
                disableAfterCheckout = true
            }

            isCheckoutLoginReminder && !isGuestCheckoutEnabled && isSignupAndLogin -> {
                showSignIn = false
                disableAfterCheckout = false
            }

            // The only branch that makes isGuestCheckout true: reminder on, guest checkout off and
            // isSignupAndLogin false.
            isCheckoutLoginReminder && !isGuestCheckoutEnabled && !isSignupAndLogin -> {
                showSignIn = false
                disableAfterCheckout = false
                isGuestCheckout = true
            }

            !isCheckoutLoginReminder && !isGuestCheckoutEnabled && isSignupAndLogin -> {
                showSignIn = false
                disableAfterCheckout = true
            }

            // The only branch that makes showSignIn true: all three setting booleans false.
            !isCheckoutLoginReminder && !isGuestCheckoutEnabled && !isSignupAndLogin -> {
                showSignIn = true
                disableAfterCheckout = true
            }

            enableLoginSignup == 1 -> {
                showSignIn = false
                disableAfterCheckout = true
            }
        }
        // onViewCreated reads the result by position, so the order of the three values must stay
        // as it is.
        return Triple(isGuestCheckout, showSignIn, disableAfterCheckout)
    }

    /**
     * Re-reads the stored cart rather than cartItems, so it reflects a removal the adapter just
     * saved. A non-zero count also sets the HomeActivity badge, and that cast throws when the host
     * is another activity.
     */
    fun updateCartCount() {
        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
        val context = requireContext()
        val count = AppDataStore.instance!!.getCartItems(context).size
        if (count == 0) {
            // Zero passes View.GONE and "0" to the title bar and leaves the activity badge
            // untouched.
            binding.amsTitleBar.a(View.GONE, count.toString())
        } else {
            binding.amsTitleBar.a(View.VISIBLE, count.toString())
            (activity as HomeActivity).setCartBadge(count.toString())
        }
    }

    /**
     * Any right button tap, including the SIGN_IN button set in onViewCreated, resets isReady
     * before opening HomeFragment.
     */
    override fun onTitleBarRightClick(c: AMSTitleBar.RightButton) {
        couponViewModel.isReady.value = false
        showFragment(HomeFragment())
    }

    override fun onTitleBarTitleClick() {}

    override fun onTitleBarLeftClick(c: AMSTitleBar.LeftButton) {
        // Hands the tapped left button and this fragment to the base class handler.
        setTitleBarButton(c, this)
    }

    override fun onTitleBarTextChanged(t: String) {

    }

    override fun onTitleBarSearchClick() {
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each call recomputes the same Triple from the stored data, and the three values are kept
        // for the checkout click listener.
        val isGuestCheckout = computeCheckoutFlags().first
        val showSignIn = computeCheckoutFlags().second
        val disableAfterCheckout = computeCheckoutFlags().third
        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
        // Must run before anything that reads currency_symbol or api_version_info further down.
        defaultData = AppDataStore.instance!!.getDefaultData(requireContext())
        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
        settings = AppDataStore.instance!!.getSettings(requireContext())
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading("Cart")
        // Every discount and tax row starts hidden; the observers and the tax estimate reveal them
        // when an amount applies.
        binding.tvRewardsHeading.visibility = View.GONE
        binding.ivRewardsCancel.visibility = View.GONE
        binding.tvRewardsAmount.visibility = View.GONE
        binding.tvCouponDiscountAmount.visibility = View.GONE
        binding.ivCouponDiscount.visibility = View.GONE
        binding.tvCouponHeading.visibility = View.GONE
        binding.tvCartTaxHead.visibility = View.GONE
        binding.tvCartTaxAmount.visibility = View.GONE
        // The !! throws when the rewards settings URL is missing; the answer arrives through
        // viewModel.rewards, observed further down.
        viewModel.fetchCartRewards(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)

        val enableWebViewInterface =
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1
        // With the web view interface on, the cart URL setting is opened in a WebViewFragment. The
        // [0] throws when no entry has that id and the !! throws when settings is null, and the
        // rest of this method still runs afterwards.
        if (enableWebViewInterface) {
            val urlPath = settings?.filter { it.id == "ams_wc_cart_url" }
            val url = urlPath!![0].value.toString()
            val newWebFragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            newWebFragment.arguments = bundle
            showFragment(newWebFragment)
        }


        // A true "fromBottom" argument chooses the MENU or NONE left button from
        // HomeActivity.isMenuEnabled; any exception, such as a failed cast, is printed and
        // ignored.
        arguments?.let {
            try {
                if(it.containsKey("fromBottom")&&it.getBoolean("fromBottom")){
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)

                    } else {
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }                }

            }
            catch (e:Exception){
                e.printStackTrace()
            }
        }
        // SIGN_IN is offered only when checkout is not disabled after sign-in, though any later
        // isBusy emission replaces it with NONE.
        if (!disableAfterCheckout) {
            binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.SIGN_IN)
        }
        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
        // When settings exist, the cart snapshot is refreshed and the coupon and tax rows are set
        // up from the settings.
        AppDataStore.instance!!.getSettings(requireContext())?.let {
            AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
            cartItems = AppDataStore.instance!!.getCartItems(requireContext())

            // The [0] throws IndexOutOfBoundsException when the settings lack this id; any value
            // other than "yes" hides the coupon card.
            val enableCoupon =
                it.filter { data -> data.id == "woocommerce_enable_coupons" }[0].value
            if (enableCoupon != "yes") {
                binding.cvApplyCoupon.visibility = View.GONE
            }

            val priceDisplay =
                it.filter { data -> data.id == "woocommerce_tax_display_cart" }[0].value
            // "incl" means prices already include tax, so the tax row stays hidden; any other
            // value estimates tax as the gap between display prices and the subtotal label.
            if (priceDisplay == "incl") {
                binding.tvCartTaxHead.visibility = View.GONE
                binding.tvCartTaxAmount.visibility = View.GONE
            } else {
                binding.tvCartTaxHead.visibility = View.VISIBLE
                binding.tvCartTaxAmount.visibility = View.VISIBLE
                // Sums ams_price_to_display once per line, not times quantity; the !! throws when
                // an item has no value or display price.
                val total1 =
                    cartItems.map {
                        (it.value?.ams_price_to_display)?.toFloat()!!
                    }.sum()
                // This runs before the subtotal label is written further down, so it parses
                // whatever text the label holds at this moment.
                val str: String = binding.tvSubtotalAmount.text.toString()
                val sb = StringBuilder()
                // Keeps only digits and dots, so "$1,234.50" becomes "1234.50"; with no digits at
                // all the toFloat below throws NumberFormatException.
                for (ch in str.toCharArray()) {
                    if (Character.isDigit(ch) || ch == '.') {
                        sb.append(ch)
                    }
                }
                val afterPrice = sb.toString().toFloat()
                // Example: display prices summing to 110.0 against a label of 100.0 give diff 10.0
                // and the text "+", symbol, "10.0"; a zero diff or either side zero hides the row.
                val diff = total1 - afterPrice
                if (diff == 0.0f||total1==0f||afterPrice==0f) {
                    binding.tvCartTaxHead.visibility = View.GONE
                    binding.tvCartTaxAmount.visibility = View.GONE
                } else {
                    // "%.2f" with Locale.ENGLISH always uses a dot, so toFloat can parse it;
                    // 12.345 becomes 12.35, and 10.00 is printed as "10.0".
                    binding.tvCartTaxAmount.text = Html.fromHtml(
                        "+" + defaultData.currency_symbol + String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            diff
                        ).toFloat(), Html.FROM_HTML_MODE_COMPACT
                    )
                }
            }
        }
        // Replaces cartItems and builds cartAdapter, which the listeners registered below depend
        // on.
        setupCartList()

        binding.cvApplyCoupon.setOnClickListener {
            showFragment(CouponFragment())
        }

        binding.btnShopNow.setButtonText("SHOP NOW")

        binding.btnShopNow.setOnClickListener {
            (requireActivity() as HomeActivity).selectPage(0)
            showFragment(HomeFragment())
        }

        binding.btnCheckout.setButtonText(binding.btnCheckout.resources.getString(R.string.checkout))

        // Uses the flags captured when the view was created, and shipToDisabled as it is at tap
        // time. Guest checkout opens the field editor; otherwise showSignIn sends the user to
        // login, and anything else opens billing details marked as coming from the cart.
        binding.btnCheckout.setOnClickListener {
            if (isGuestCheckout) {
                if (shipToDisabled) {
                    showFragment(CheckoutFieldEditorFragment())
                } else {
                    showFragment(CheckoutFieldEditorFragment())
                }
            } else {
                if (showSignIn) {
                   showFragment(LoginFragment())
                } else {
                    showFragment(BillingDetailsFragment().apply { arguments = Bundle().apply { putBoolean("from_cart_screen", true) } })
                }
            }
        }
        // The !! throws when the countries URL is missing; only Success results are handled below,
        // and every other result is ignored.
        viewModel.fetchCountryData(defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!)
        viewModel.countries.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Success -> {
                    AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                    // The full list is stored first so getCountries can return it for filtering.
                    AppDataStore.instance!!.saveCountryData(
                        requireContext(),
                        it.value
                    )
                    if (settings != null) {
                        var baseCountries: ArrayList<CountryDataItem> = arrayListOf()
                        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                        // allCountries is a single list object: the all_except branch removes
                        // entries from it in place, and shipping starts from that same object.
                        val allCountries =
                            AppDataStore.instance!!.getCountries(requireContext())
                        // Countries the store sells to
                        val allowedCountries =
                            settings!!.filter { it.id == "woocommerce_allowed_countries" }
                        // The allowed-countries mode picks "specific", "all_except" or "all"; a
                        // missing setting means all countries, and any other value leaves the
                        // billing list empty.
                        if (allowedCountries.isNotEmpty()) {
                            when (allowedCountries.first().value.toString()) {
                                "specific" -> {
                                    // Only specific countries
                                    val exceptedCountries =
                                        settings!!.filter { it.id == "woocommerce_specific_allowed_countries" }
                                    var valueString = ""
                                    var valueList: ArrayList<Any?> = arrayListOf()
                                    if (exceptedCountries.isNotEmpty()) {
                                        // The setting holds either one code as a String or a list
                                        // of codes, and a non-empty list wins. Example:
                                        // ["US","CA"] keeps those two, while "US" keeps only US;
                                        // any other type leaves the result empty.
                                        when (val value = exceptedCountries.first().value) {
                                            is String -> {
                                                valueString = value.toString()
                                            }
                                            is ArrayList<* >-> {
                                                valueList = value as ArrayList<Any?>
                                            }
                                        }
                                    }
                                    baseCountries = if (valueList.isNotEmpty()) {
                                        ArrayList(allCountries.filter { valueList.contains(it.code) })
                                    } else {
                                        ArrayList(allCountries.filter { it.code == valueString })
                                    }
                                }

                                "all_except" -> {
                                    // All except specific countries
                                    val exceptedCountries =
                                        settings!!.filter { it.id == "woocommerce_all_except_countries" }
                                    var valueString = ""
                                    var valueList: ArrayList<String> = arrayListOf()
                                    // Without the exclusion setting, baseCountries stays empty in
                                    // this mode. Example: ["FR"] removes FR from allCountries.
                                    if (exceptedCountries.isNotEmpty()) {
                                        when (val value = exceptedCountries.first().value) {
                                            is String -> valueString = value.toString()
                                            is ArrayList<* >-> valueList =
                                                value as ArrayList<String>
                                        }
                                        if (valueList.isNotEmpty()) {
                                            for (countryCode in valueList) {
                                                allCountries.removeAll { country -> country.code == countryCode }
                                            }
                                        } else {
                                            allCountries.removeAll { country -> country.code == valueString }
                                        }
                                        // baseCountries now refers to the same list object as
                                        // allCountries.
                                        baseCountries = allCountries
                                    }
                                }

                                "all" -> {
                                    // All countries
                                    baseCountries = allCountries
                                }
                            }
                        } else {
                            baseCountries = allCountries
                        }
                        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                        AppDataStore.instance!!.saveBillingCountries(
                            requireContext(),
                            baseCountries
                        )

                        // Countries the store ships to
                        var finalCountryList: ArrayList<CountryDataItem> = allCountries
                        val shipToCountries =
                            settings!!.filter { it.id == "woocommerce_ship_to_countries" }
                        // Ship-to modes: "" reuses the billing list, "all" keeps allCountries,
                        // "disabled" empties the list and sets the flag, and "specific" filters
                        // allCountries by its own setting.
                        if (shipToCountries.isNotEmpty()) {
                            when (val shipToValue = shipToCountries.first().value) {
                                "" -> {
                                    // Same countries as the selling countries
                                    finalCountryList = baseCountries
                                }

                                "all" -> {
                                    // Every country
                                }

                                "disabled" -> {
                                    // Disable shipping completely
                                    shipToDisabled = true
                                    finalCountryList = arrayListOf()
                                }

                                else -> {
                                    // Any value other than "specific" skips the filter, so the
                                    // billing list is used; baseCountries is reassigned only after
                                    // billing was saved, so the billing list is unaffected.
                                    if (shipToValue == "specific") {
                                        // Only specific countries
                                        val specificShipTo =
                                            settings!!.filter { it.id == "woocommerce_specific_ship_to_countries" }
                                        var specificShipToList: ArrayList<Any?> = arrayListOf()
                                        var specificShipToString = ""
                                        if (specificShipTo.isNotEmpty()) {
                                            when (val value = specificShipTo.first().value) {
                                                is String -> {
                                                    specificShipToString = value.toString()
                                                }

                                                is ArrayList<* >-> {
                                                    specificShipToList = value as ArrayList<Any?>
                                                }
                                            }
                                        }

                                        baseCountries = if (specificShipToList.isNotEmpty()) {
                                            ArrayList(
                                                allCountries.filter { specificShipToList.contains(it.code) })
                                        } else {
                                            ArrayList(
                                                allCountries.filter { it.code == specificShipToString }
                                            )
                                        }
                                    }
                                    finalCountryList = baseCountries
                                }
                            }
                        } else {
                            // Without a ship-to setting, shipping uses the billing list.
                            finalCountryList = baseCountries
                        }

                        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                        // Written after the whole filtering pass, so it reflects the "disabled"
                        // case from this response.
                        AppDataStore.instance!!.shipDisabled = shipToDisabled

                        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                        AppDataStore.instance!!.saveShippingCountries(
                            requireContext(),
                            finalCountryList
                        )
                    }
                }

                else -> {}
            }
        }

        // The discount text is parsed with toFloat, which throws for non-numeric text. A positive
        // value shows "-", symbol and amount; otherwise the text is cleared so updateTotals skips
        // it.
        cartViewModel.discountAmount.observe(viewLifecycleOwner) { discount ->
            if (discount.toFloat() > 0) {
                binding.tvCouponDiscountAmount.visibility = View.VISIBLE
                binding.ivCouponDiscount.visibility = View.VISIBLE
                binding.tvCouponHeading.visibility = View.VISIBLE
                binding.tvCouponDiscountAmount.text = Html.fromHtml(
                    "-" + defaultData.currency_symbol + discount, Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                binding.tvCouponDiscountAmount.visibility = View.GONE
                binding.ivCouponDiscount.visibility = View.GONE
                binding.tvCouponHeading.visibility = View.GONE
                // A dropped discount leaves the total too.
                binding.tvCouponDiscountAmount.text = ""
            }
            updateTotals()
        }

        // Truncated to Int, so "7.9" shows 7 and "0.5" hides the row; the whole-number text is
        // what updateTotals later subtracts.
        cartViewModel.rewardsDiscount.observe(viewLifecycleOwner) { discount ->
            val discountValue = discount.toFloat().toInt()
            if (discountValue > 0) {
                binding.tvRewardsAmount.visibility = View.VISIBLE
                binding.ivRewardsCancel.visibility = View.VISIBLE
                binding.tvRewardsHeading.visibility = View.VISIBLE

                binding.tvRewardsAmount.text = Html.fromHtml(
                    "-" + defaultData.currency_symbol + discountValue,
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                binding.tvRewardsAmount.visibility = View.GONE
                binding.ivRewardsCancel.visibility = View.GONE
                binding.tvRewardsHeading.visibility = View.GONE
                binding.tvRewardsAmount.text = ""
            }
            updateTotals()
        }
        // Rebuild the cart list after the cart has been updated
        cartViewModel.cartUpdated.observe(viewLifecycleOwner) { isUpdated ->
            if (isUpdated)
                // Rebuilds the adapter from the stored cart; a false value does nothing.
                setupCartList()
        }

        try {
            // Any emission, true or false, clears the right title button; any exception from
            // registering is printed and ignored.
            couponViewModel.isBusy.observe(viewLifecycleOwner) { flag ->
                binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.NONE)
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        // These icons are also triggered through performClick when quantities change or items are
        // removed, which drops the applied coupon and rewards.
        binding.ivCouponDiscount.setOnClickListener {
            cartAdapter.removeCoupon()
        }
        binding.ivRewardsCancel.setOnClickListener {
            cartAdapter.cancelRewardPoints()
        }

        // Example: 2 × 12.5 plus 1 × 5 gives 30.0, shown as symbol followed by "30.0"; a total of
        // zero leaves the label untouched.
        val totalProductPrice = cartItems.map {
            it.quantity.toFloat() * ConfigUtils.parsePrice(
                requireContext(),
                it.price
            )
        }.sum().toFloat()
        if (totalProductPrice > 0) binding.tvSubtotalAmount.text = Html.fromHtml(
            defaultData.currency_symbol + totalProductPrice,
            Html.FROM_HTML_MODE_COMPACT
        )
        // Runs after the subtotal label is written, because updateTotals reads the labels.
        updateTotals()
        if (cartItems.isEmpty()) {
            binding.nestedScrollView.visibility = View.GONE
            binding.rlEmptyCart.visibility = View.VISIBLE
        }
        // The redeem card is shown only when the points-and-rewards plugin appears among the
        // active plugins.
        val r = defaultData.active_plugins.any {
            it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"
        }
        if (r) {
            binding.cvRedeemRewards.visibility = View.VISIBLE
        } else binding.cvRedeemRewards.visibility = View.GONE
        // When the adapter's flagState1 value is true, a tap cancels reward points; otherwise it
        // drops the coupon, sets reward points, fires ClickDispatcher with this card and refreshes
        // the total.
        binding.cvRedeemRewards.setOnClickListener {
            cartAdapter.apply {
                if (flagState1.value) {
                    cancelRewardPoints()
                } else {
                    removeCoupon()
                    setRewardPoints()
                    ClickDispatcher(2, this@CartFragment).onClick(binding.cvRedeemRewards)
                    updateTotals()
                }
            }
        }
        viewModel.rewards.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Success -> {
                    // The points start again from zero for each answer, as the view is built anew
                    // on each return. The text is rewritten on every iteration, and the last
                    // write shows the sum.
                    rewardPoints = 0
                    for (i in 0 until cartItems.size) {
                        val previousPoints = rewardPoints
                        // The !! throws NullPointerException when a cart line has no
                        // originalProduct.
                        val originalProduct = cartItems[i].originalProduct!!
                        val rewardsData = it.value as RewardsData
                        val salePrice = originalProduct.sale_price
                        val regularPrice = originalProduct.regular_price
                        val price = originalProduct.price
                        var productPrice: Double
                        // Example: on sale with sale_price "" and regular_price "20" gives 20.0. A
                        // sale price of "0.0" gives 0 rather than falling back, and any text that
                        // fails to parse also gives 0.0.
                        if (originalProduct.on_sale) {
                            if (!salePrice.isNullOrEmpty()) {
                                if (salePrice != "0.0") {
                                    productPrice = try {
                                        salePrice.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        0.0
                                    }
                                } else {
                                    productPrice = 0.0
                                }
                            } else if (!regularPrice.isNullOrEmpty()) {
                                productPrice = try {
                                    regularPrice.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0.0
                                }
                            } else if (!price.isNullOrEmpty()) {
                                productPrice = try {
                                    price.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0.0
                                }
                            } else {
                                print("Logic is wrong")
                                productPrice = 0.0
                            }
                        } else if (!price.isNullOrEmpty() && price != "0.0") {
                            productPrice = try {
                                price.toDouble()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                0.0
                            }
                        } else {
                            productPrice = 0.0
                        }
                        val earnRatio = rewardsData.wc_points_rewards_earn_points_ratio
                        val rounding = rewardsData.wc_points_rewards_earn_points_rounding
                        // Ratio is given as "points:price"
                        val ratioParts = earnRatio.split(":")
                        // split(":") with no colon leaves one part, and ratioParts[1] then throws
                        // IndexOutOfBoundsException.
                        val pointsRatio = AppUtils.formatDouble(ratioParts[0], "%.2f")
                        val priceRatio = AppUtils.formatDouble(ratioParts[1], "%.2f")
                        // Equal parts use the price directly. Example: "1:2" on a price of 30
                        // gives 30 / (2 / 1) = 15 before roundPoints applies the rounding setting.
                        var productPoints = if (pointsRatio == priceRatio) {
                            AppUtils.roundPoints(productPrice, rounding)
                        } else {
                            AppUtils.roundPoints(productPrice / (priceRatio / pointsRatio), rounding)
                        }
                        // A "_wc_points_earned" meta entry overrides the computed points: an Int
                        // is used as it is, a String is parsed with toInt, which throws on
                        // non-integer text, and any other type keeps the computed value.
                        if (!originalProduct.meta_data.isNullOrEmpty()) {
                            val pointsEarned =
                                originalProduct.meta_data.filter { meta -> meta.key == "_wc_points_earned" }
                            if (pointsEarned.isNotEmpty()) {
                                val value = pointsEarned.first().value
                                if (value is Int) {
                                    productPoints = value
                                } else if (value is String) {
                                    productPoints = value.toInt()
                                }
                            }
                        }
                        // An empty single-product message sets every line's points to zero.
                        if (rewardsData.wc_points_rewards_single_product_message.isEmpty()) {
                            productPoints = 0
                        }
                        // Each line adds its points once, whatever its quantity.
                        rewardPoints = previousPoints + productPoints
                        binding.tvRewardPoints.text = Html.fromHtml(
                            "<font color = '#a1a1a1'>Complete your order and earn</font> <font color = '#333333'>" + rewardPoints + " Points</font> <font color = '#a1a1a1'> for a discount on a future purchase.</font>",
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    }
                }

                else -> {
                    // Any non-Success result hides the points text and logs the error.
                    binding.tvRewardPoints.visibility = View.GONE
                    Logger2.logError(CartFragment::class.java.name, "Error in rewards API")
                }
            }
        }


        val theme = defaultData.theme
        theme?.let {
            // App Monetization
            val appMonetization = it.app_monetization
            appMonetization?.let { monetization ->

                // Android Section
                val androidMonetization = monetization.android
                androidMonetization?.let { android ->

                    // Check toggle
                    val cartToggle = android.cart_page_toggle
                    // A missing toggle gives null, so the check fails and no ad settings are read.
                    if (cartToggle?.toInt() == 1) {

                        // Cart Page Ads
                        val cartPageAds = android.cart_page_ads
                        cartPageAds?.let { ads ->

                            if (ads.isNotEmpty()) {
                                // The ad settings are read, but no banner is loaded here
                                val cartAd = ads.first()

                                val context = requireContext()
                                val adUnitId = cartAd.ad_unit_id
                                val adPosition = cartAd.ad_position
                                val adTopLayout = binding.rlAdTop
                                val adBottomLayout = binding.rlAdBottom
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * attachToRoot is false, so the inflated view is returned rather than added to container.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCartBinding {
        return FragmentCartBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass() = CartViewModel::class.java

    /**
     * The ApiService comes from the ServiceLocator, and the cast throws when the registered object
     * is of another type.
     */
    override fun createViewModelFactory() = CartRepository(ServiceLocator.get(ApiService::class.java) as ApiService)

    /**
     * Computes total = subtotal − coupon − rewards + tax, each read back from its label through
     * ConfigUtils.parsePrice; an empty label counts as zero. Example: parsed values 100, 10, 5 and
     * 8.5 give 93.5. A negative result shows symbol "0", and any exception is printed, leaving the
     * total label as it was.
     */
    fun updateTotals() {
        try {
            var subtotalPrice = 0.0f
            var couponAmount = 0.0f
            var rewardsAmount = 0.0f
            var tax = 0.0f
            subtotalPrice = ConfigUtils.parsePrice(
                requireContext(),
                binding.tvSubtotalAmount.text.toString()
            )
            if (binding.tvCouponDiscountAmount.text.toString().isNotEmpty()) couponAmount = ConfigUtils.parsePrice(
                requireContext(),
                binding.tvCouponDiscountAmount.text.toString()
            )
            if (binding.tvRewardsAmount.text.toString().isNotEmpty()) rewardsAmount = ConfigUtils.parsePrice(
                requireContext(),
                binding.tvRewardsAmount.text.toString()
            )

            if (binding.tvCartTaxAmount.text.toString().isNotEmpty()) tax = ConfigUtils.parsePrice(
                requireContext(),
                binding.tvCartTaxAmount.text.toString()
            )
            var netPrice = 0.0f
            netPrice = subtotalPrice - couponAmount - rewardsAmount + tax

            if (netPrice < 0.0f) {
                binding.tvTotalAmount.text =
                    Html.fromHtml(
                        defaultData.currency_symbol + "0", Html.FROM_HTML_MODE_COMPACT
                    )
            } else binding.tvTotalAmount.text =
                Html.fromHtml(
                    defaultData.currency_symbol + String.format(
                        Locale.ENGLISH,
                        "%.2f",
                        netPrice
                    ).toFloat(), Html.FROM_HTML_MODE_COMPACT
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reloads the stored cart and points cartItems and the new adapter at the same list object.
     * The adapter callback carries isRemove, position and quantity: a removal goes through a
     * confirmation dialog, and a quantity change recomputes the subtotal.
     */
    fun setupCartList() {
        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
        val items = AppDataStore.instance!!.getCartItems(requireContext()).also { cartItems = it }
        val context = requireContext()
        cartAdapter = CartProductAdapter(context, items) { _, isRemove: Boolean, position: Int, quantity: Int ->
            if (isRemove) {
                val builder = AlertDialog.Builder(requireContext())
                builder.setMessage("Are you sure you want to remove this item from your cart?")
                builder.setTitle("Alert !")
                builder.setCancelable(false)
                builder.setPositiveButton("Yes") { _, _ ->
                    cartAdapter.removeItem(position)
                    recalculateSubtotal()
                    updateCartCount()
                }
                builder.setNegativeButton("No") { dialog, _ ->
                    dialog.dismiss()
                }
                builder.create().show()
            } else {
                // Read before the quantity changes, so the check below knows whether a coupon was
                // applied.
                val couponAmount = ConfigUtils.parsePrice(
                    requireContext(),
                    binding.tvCouponDiscountAmount.text.toString()
                )
                // A quantity of zero or less is ignored on this path.
                if (quantity > 0) {
                    cartItems[position].points
                    cartAdapter.setQuantity(position, quantity)

                    // Sums parsed price times quantity over cartItems, which is the list the
                    // adapter received; a subtotal of zero leaves the label as it was.
                    val subtotal = cartItems.map {
                        ConfigUtils.parsePrice(requireContext(), it.price) * it.quantity.toFloat()
                    }.sum()
                    if (subtotal > 0) binding.tvSubtotalAmount.text = Html.fromHtml(
                        defaultData.currency_symbol + subtotal,
                        Html.FROM_HTML_MODE_COMPACT
                    )
                    // A quantity change drops the applied coupon and rewards
                    if (couponAmount > 0) {
                        // Both cancel icons are clicked only when a coupon was applied; rewards
                        // alone stay in place.
                        binding.ivCouponDiscount.performClick()
                        binding.ivRewardsCancel.performClick()
                        ToastUtils.makeText(requireContext(), "Please reapply coupons").show()
                    }
                    updateTotals()
                }
            }
        }
        val recyclerView = binding.rvCartProducts
        recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Nested scrolling is on while the list sits inside nestedScrollView.
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.adapter = cartAdapter
        // Switches between the list and the empty-cart panel, so a removal that empties the cart
        // shows the panel.
        if (items.isEmpty()) {
            binding.nestedScrollView.visibility = View.GONE
            binding.rlEmptyCart.visibility = View.VISIBLE
        } else {
            binding.nestedScrollView.visibility = View.VISIBLE
            binding.rlEmptyCart.visibility = View.GONE
        }
    }

    /**
     * Strips every character except digits and dots from each price, so "1,299.00" counts as
     * 1299.00; a price with no digits makes toFloat throw NumberFormatException, which nothing
     * here catches.
     */
    fun recalculateSubtotal() {
        val subtotal = cartItems.map {
            val price = it.price.filter { ch -> Character.isDigit(ch) || ch == '.' }.toFloat()
            it.quantity.toFloat() * price
        }.sum()
        // Example: 30.456 becomes "30.46" and then 30.46, while 30.0 is shown as "30.0".
        val roundedSubtotal = String.format(Locale.ENGLISH, "%.2f", subtotal).toFloat()
        binding.tvSubtotalAmount.text = Html.fromHtml(
            defaultData.currency_symbol + roundedSubtotal,
            Html.FROM_HTML_MODE_COMPACT
        )
        // Unlike the quantity path, this always cancels both coupon and rewards before the total
        // is refreshed.
        binding.ivCouponDiscount.performClick()
        binding.ivRewardsCancel.performClick()
        updateTotals()
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
