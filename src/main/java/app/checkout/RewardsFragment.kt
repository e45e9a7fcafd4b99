/*
 * Shows the profile's reward-point balance and loads the store's points settings. Unless partial
 * redemption is "yes", it fills and locks the points field with one computed figure and shows what
 * that figure is worth in currency. onViewCreated starts viewModel.loadRewards and observes
 * viewModel.rewards; that observer reads the profile and cart from AppDataStore and picks the
 * figure through the companion helpers, which convert between amounts and points with a
 * "points:amount" ratio string. loadEffectiveDiscount later sends the field's points with the cart
 * lines, and on success hands the discount to the activity-scoped couponViewModel and goes back.
 * Before each AppDataStore read, an instance is created if none exists.
 */
package app.checkout

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.base.BaseRepository
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.RedeemRewardsBinding
import logging.Logger2
import app.repository.RewardsRepository
import app.melririo.android.R
import app.melririo.android.network.models.cart.CartProductItem
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.melririo.android.network.models.rewards.LineItemsRewards
import app.melririo.android.network.models.rewards.RewardDiscountModel
import app.melririo.android.network.models.rewards.RewardPointsDetails
import app.melririo.android.network.models.rewards.RewardsData
import app.melririo.android.network.models.userProfile.UserProfileData
import app.melririo.android.ui.activities.HomeActivity
import app.listeners.TitleBarListener
import app.util.ServiceLocator
import app.viewmodel.CouponViewModel2
import app.viewmodel.EffectiveDiscountLoader
import app.viewmodel.PointsAndRewardsLoader
import app.viewmodel.RewardsViewModel
import app.toast.ToastUtils
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The BaseFragment type arguments tie this screen to RewardsViewModel, RedeemRewardsBinding and
 * RewardsRepository, which the three overrides below supply. As the title bar's listener, only the
 * left button does anything; the other callbacks are empty.
 */
class RewardsFragment : BaseFragment<RewardsViewModel, RedeemRewardsBinding, RewardsRepository>(), TitleBarListener {

    /**
     * Balance used as a redemption limit: the profile's ams_rewards_points_balance (0 when null),
     * less appliedPointsDetails.appliedPoints once discountApplied is true. It is refreshed on
     * each successful rewards result.
     */
    var availablePoints: Int = 0
    /**
     * Its appliedPoints is subtracted from the balance only while discountApplied is true; the
     * reference itself never changes.
     */
    private val appliedPointsDetails = RewardPointsDetails()
    /**
     * Set true only when the effective-discount request succeeds; the rewards observer reads it on
     * its next success.
     */
    var discountApplied: Boolean = false
    /**
     * Profile id, set in onViewCreated and again on each rewards success. It is sent as a string
     * in the effective-discount request, so it must be set before loadEffectiveDiscount runs.
     */
    var userId: Int = 0
    /**
     * Settings from the last successful rewards result. Until then it is null, so
     * getRedeemPointsTier returns 0 and the ratio-based helpers receive a null ratio.
     */
    var rewardsData: RewardsData? = null
    /**
     * Parsed from the first element of the effective-discount response and passed on to
     * couponViewModel as a Float.
     */
    var effectiveDiscount: Double = 0.0
    /**
     * Holds the minimum discount expressed in points, or 1.0 when no minimum is set or the
     * conversion gives an empty string.
     */
    var pointsRatio: Double = 0.0
    /**
     * Scoped to the activity, so the discount set here can still be read by other fragments of
     * that activity after this one is popped.
     */
    private val couponViewModel: CouponViewModel2 by activityViewModels()

    /**
     * Helpers with no view or instance state; they take the settings and cart as arguments. Ratio
     * strings are split on ":" and need a numeric part on each side, or parsing throws.
     */
    companion object {

        // index 1 reads the minimum cart discount, 2 and 3 the maximum one, both converted to points
        fun getRedeemPointsTier(rewardsData: RewardsData?, index: Int): Int {
            val redeemPointsTier: Int
            if (rewardsData != null) {
                // Only indexes 1 to 3 give a value; any other index throws. A null rewardsData
                // skips this when entirely, so every index then gives 0.
                redeemPointsTier = when (index) {
                    0 -> throw NullPointerException()

                    1 -> {
                        val cartMinDiscount = rewardsData.wc_points_rewards_cart_min_discount
                        // The amount is rounded to two decimals first. Formatting with
                        // Locale.ENGLISH keeps "." as the decimal mark, so the string parses back
                        // on any device locale. For example, a minimum of "10" becomes 10.00; at
                        // ratio "100:1" that is 10 / 1 × 100 + 0.5 = 1000.5, and toInt gives 1000
                        // points. A non-numeric setting throws NumberFormatException.
                        if (cartMinDiscount == null || cartMinDiscount.isEmpty()) 0 else amountToPoints("%.2f".format(Locale.ENGLISH, cartMinDiscount.toFloat()).toFloat().toDouble(), rewardsData.wc_points_rewards_redeem_points_ratio)
                    }

                    2 -> {
                        val cartMaxDiscount = rewardsData.wc_points_rewards_cart_max_discount
                        if (cartMaxDiscount == null || cartMaxDiscount.isEmpty()) 0 else amountToPoints("%.2f".format(Locale.ENGLISH, cartMaxDiscount.toFloat()).toFloat().toDouble(), rewardsData.wc_points_rewards_redeem_points_ratio)
                    }

                    // Same source and conversion as index 2, so both indexes return the same
                    // number for the same rewardsData.
                    3 -> {
                        val cartMaxDiscount = rewardsData.wc_points_rewards_cart_max_discount
                        if (cartMaxDiscount == null || cartMaxDiscount.isEmpty()) 0 else amountToPoints("%.2f".format(Locale.ENGLISH, cartMaxDiscount.toFloat()).toFloat().toDouble(), rewardsData.wc_points_rewards_redeem_points_ratio)
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                // Without settings there is no tier, so callers see 0 and treat the cap as unset.
                redeemPointsTier = 0
            }
            return redeemPointsTier
        }

        // Sums quantity × unit price over the cart, in currency rather than points. An item counts
        // only if its originalProduct has status "publish" and a non-null on_sale; every other
        // item adds nothing. Each unit price is rounded to two decimals before multiplying. For
        // example, 2 on-sale units with sale_price "9.99" add 19.98, and 1 unit not on sale at "5"
        // adds 5.0, giving about 24.98 as a Float.
        fun calculateSaleTotal(cartList: ArrayList<CartProductItem>): Float {
            var saleTotal = 0f
            for (cartProductItem in cartList) {
                if (cartProductItem.originalProduct?.status == "publish") {
                    val onSale = cartProductItem.originalProduct?.on_sale
                    // A null on_sale skips the item even when it is published.
                    if (onSale != null) {
                        val productPrice: Float

                        // An item on sale with a non-empty sale_price uses that price; one on sale
                        // with an empty or null sale_price falls back to price.
                        if (onSale) {
                            val price = cartProductItem.originalProduct?.price?.toFloat()
                            if (!cartProductItem.originalProduct?.sale_price.isNullOrEmpty()) {
                                val salePrice = cartProductItem.originalProduct?.sale_price?.toFloat()?.let { "%.2f".format(Locale.ENGLISH, it).toFloat() }
                                // When on_sale is present, the chosen price string must exist and
                                // be numeric. A null reaches !! and throws NullPointerException,
                                // and a non-number throws NumberFormatException. The rewards
                                // observer calls this inside a try, so such an item stops the
                                // prefill there.
                                productPrice = salePrice!!
                            } else {
                                val formattedPrice = price?.let { "%.2f".format(Locale.ENGLISH, it).toFloat() }
                                productPrice = formattedPrice!!
                            }

                        } else {
                            val price = cartProductItem.originalProduct?.price?.toFloat()?.let { "%.2f".format(Locale.ENGLISH, it).toFloat() }
                            productPrice = price!!
                        }

                        // Float is used throughout, so long carts may carry small rounding errors
                        // in the last cent.
                        val eachItemTotal = cartProductItem.quantity.toFloat() * productPrice
                        saleTotal += eachItemTotal
                    }
                }
            }

            return saleTotal
        }

        // Converts points back to a currency amount, as text for showPointsWorth. A null ratio
        // gives an empty string; a ratio without ":" throws IndexOutOfBoundsException on
        // splitData[1].
        fun calculateDiscountText(redeemedPoints: Int, postData: String?): String {
            postData?.let {
                val splitData = postData.split(":")

                val ratioAmount = splitData[1].toFloat()
                // Points are turned back into a currency amount. The Int / Float division keeps
                // the fraction, so at "100:1", 250 points gives "2.5" and 350 points gives "3.5".
                val effectivePoints: Float = redeemedPoints / splitData[0].toFloat() * ratioAmount

                // Float.toString keeps a trailing ".0" on whole amounts, so 200 points at "1:1"
                // shows "200.0".
                return effectivePoints.toString()
            }
            return ""
        }


        // Converts a currency amount to points as text, the reverse of calculateDiscountText,
        // without rounding: 10.0 at "100:1" gives "1000.0", and 0.125 at "1:1" gives "0.125". A
        // null ratio gives "". In this class it feeds only the minimum-points label and
        // pointsRatio.
        fun formatAmountAsPoints(amount: Double, postData: String?): String {
            postData?.let {
                val splitData =
                    postData.split(":")

                val ratioPoints = splitData[0].toFloat()

                // A Double divided by a Float is promoted to Double, so the result keeps double
                // precision up to the string conversion.
                return (amount / splitData[1].toFloat() * (ratioPoints)).toString()
            }
            return ""
        }

        // Converts a currency amount to a whole number of points; these are used for the caps and
        // for the figure placed in the field. A null or empty ratio gives 0 rather than throwing.
        fun amountToPoints(amount: Double, postData: String?): Int {
            if (postData.isNullOrEmpty()) {
                return 0
            }

            val splitData =
                postData.split(":")
            // The ratio is read as "points:amount", so an amount is divided by the right half and
            // multiplied by the left. Both halves are used as written, so a half such as "0.01"
            // keeps its fraction. If the right half is 0, a positive amount gives Int.MAX_VALUE
            // and a zero amount gives 0.
            val ratioPoints = splitData[0].toFloat()

            // Adding 0.5 before toInt rounds halves up for positive values: 2.5 at "1:1" gives
            // 3.0, which becomes 3, while 2.4 gives 2.9, which becomes 2. Results beyond the Int
            // range clamp to Int.MAX_VALUE.
            return (amount / splitData[1].toFloat() * (ratioPoints) + 0.5).toInt()
        }

        const val INITIAL_VALUE = 0
    }

    override fun onTitleBarTitleClick() {
    }

    override fun onTitleBarTextChanged(titleBarText: String) {
    }

    override fun onTitleBarRightClick(colorType: AMSTitleBar.RightButton) {
    }

    /**
     * Goes through the dispatcher rather than popping directly, so the callback registered in
     * onCreate decides how the screen is left.
     */
    override fun onTitleBarLeftClick(actionType: AMSTitleBar.LeftButton) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    fun onTitleBarRightClick() {
    }

    override fun onTitleBarSearchClick() {}

    override fun getViewModelClass(): Class<RewardsViewModel> {
        return RewardsViewModel::class.java
    }

    /**
     * Builds the binding by hand from fragment_rewards. Each required child is looked up in turn,
     * and missingId is moved to the id about to be checked. When a lookup fails, the nested ifs
     * fall through to the throw, which names the first absent view.
     */
    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): RedeemRewardsBinding {
        val view = inflater.inflate(R.layout.fragment_rewards, container, false)
        // Starts at the first view checked, so an absent title bar is the one named.
        var missingId = R.id.ams_title_bar
        val amsTitleBar = ViewBindings.findChildViewById<View>(view, R.id.ams_title_bar) as AMSTitleBar?
        if (amsTitleBar != null) {
            missingId = R.id.btn_redeem_rewards
            val btnRedeemRewards = ViewBindings.findChildViewById<View>(view, R.id.btn_redeem_rewards) as AMSButtonView?
            if (btnRedeemRewards != null) {
                missingId = R.id.et_coupon
                val etCoupon = ViewBindings.findChildViewById<View>(view, R.id.et_coupon) as TextInputEditText?
                if (etCoupon != null) {
                    missingId = R.id.iv_coupon_status
                    val ivCouponStatus = ViewBindings.findChildViewById<View>(view, R.id.iv_coupon_status) as ImageView?
                    if (ivCouponStatus != null) {
                        missingId = R.id.iv_rewards
                        // iv_rewards, rl_header and til_rewards must exist, but they are not kept
                        // in the binding.
                        if (ViewBindings.findChildViewById<View>(view, R.id.iv_rewards) as ImageView? != null) {
                            missingId = R.id.progress_bar
                            val progressBar = ViewBindings.findChildViewById<View>(view, R.id.progress_bar) as ProgressBar?
                            if (progressBar != null) {
                                missingId = R.id.rl_header
                                if (ViewBindings.findChildViewById<View>(view, R.id.rl_header) as RelativeLayout? != null) {
                                    missingId = R.id.til_rewards
                                    if (ViewBindings.findChildViewById<View>(view, R.id.til_rewards) as TextInputLayout? != null) {
                                        missingId = R.id.tv_coupon_status
                                        val tvCouponStatus = ViewBindings.findChildViewById<View>(view, R.id.tv_coupon_status) as TextView?
                                        if (tvCouponStatus != null) {
                                            missingId = R.id.tv_minimum_points
                                            val tvMinimumPoints = ViewBindings.findChildViewById<View>(view, R.id.tv_minimum_points) as TextView?
                                            if (tvMinimumPoints != null) {
                                                missingId = R.id.tv_reward_points
                                                val tvRewardPoints = ViewBindings.findChildViewById<View>(view, R.id.tv_reward_points) as TextView?
                                                if (tvRewardPoints != null) {
                                                    // The root must be a RelativeLayout, or the cast
                                                    // throws ClassCastException. The views passed here
                                                    // are the ones the fragment later reaches through
                                                    // binding.
                                                    return RedeemRewardsBinding(
                                                        view as RelativeLayout, amsTitleBar, btnRedeemRewards, etCoupon, ivCouponStatus,
                                                        progressBar, tvCouponStatus, tvMinimumPoints, tvRewardPoints
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" name, so the message points at the
        // exact layout id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    /**
     * Returns the repository itself, built on the ApiService taken from ServiceLocator. The cast
     * throws if the object found there is not an ApiService.
     */
    override fun createViewModelFactory(): RewardsRepository {
        val apiService = ServiceLocator.get(ApiService::class.java) as ApiService
        return RewardsRepository(apiService)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // With this fragment as the lifecycle owner, the callback intercepts back presses only
        // while the fragment is started, and it is dropped when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.let { onBackPressedDispatcher ->
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        try {
                            // HomeActivity removes the fragment through its own popFragment; any
                            // other host pops the fragment manager's back stack. requireActivity
                            // throws once the fragment is detached. That exception, like any other
                            // here, is printed and swallowed, so the back press then does nothing.
                            if (requireActivity() is HomeActivity) {
                                (requireActivity() as HomeActivity).popFragment(this@RewardsFragment)
                            } else {
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        }

    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        // The heading text is fixed here and does not come from resources.
        binding.titleBar.setTitleBarHeading("Redeem Rewards")

        // AppDataStore is reached through static getters, so an instance is created first if none
        // exists; the same guard comes before each later read in this class.
        if (AppDataStore.getInstance() == null) {
            AppDataStore.setInstance(AppDataStore())
        }

        AppDataStore.getInstance()!!
        val defaultData: DefaultData = AppDataStore.getDefaultData(
            requireContext()
        )

        // The settings URL must be present in the default data. A null anywhere along the chain
        // throws here, and the rewards observer is then never registered.
        val apiUrl = defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!
        // Starts the settings request; its outcome arrives through viewModel.rewards, observed
        // further down.
        viewModel.loadRewards(apiUrl)

        val userProfileData: UserProfileData?
        if (AppDataStore.getInstance() == null) {
            AppDataStore.setInstance(AppDataStore())
        }
        AppDataStore.getInstance()!!
        userProfileData = AppDataStore.getUserProfile(requireContext())
        // A profile and its id must both exist, or !! throws before any view is filled.
        userId = userProfileData!!.id!!
        val valueOf = userProfileData.ams_rewards_points_balance
        val btnRedeem = binding.btnRedeem
        btnRedeem.setButtonText("REDEEM POINTS")
        btnRedeem.setOnClickListener(ClickHandler(12, this))


        // Interim text shown until the settings load: a null, empty or "0" balance shows "0 pts".
        // The observer replaces it with availablePoints.
        if (valueOf != null && valueOf.toString().isNotEmpty() && valueOf.toString() != "0") {
            binding.tvRewardPoints.text = "$valueOf pts"
        } else {
            binding.tvRewardPoints.text = "0 pts"
        }

        // Observed with viewLifecycleOwner, so updates stop when the view goes. Each Success
        // re-reads the profile and cart and recomputes the field; any other value shows a retry
        // toast and logs.
        viewModel.rewards.observe(
            viewLifecycleOwner,
            Observer<Any?> { result ->
                run {
                    if (result is ApiResult.Success<*>) {
                        // The value must be RewardsData; anything else throws ClassCastException
                        // inside the observer.
                        rewardsData = result.value as RewardsData

                        if (AppDataStore.getInstance() == null) {
                            AppDataStore.setInstance(AppDataStore())
                        }
                        AppDataStore.getInstance()!!
                        val userProfileData =
                            AppDataStore.getUserProfile(requireContext())
                        // The profile is read again rather than reused, so a balance changed in
                        // the store since onViewCreated is picked up.
                        availablePoints = userProfileData!!.ams_rewards_points_balance ?: 0

                        // Once a discount has gone through, its points are taken off, so the shown
                        // balance and the limits below reflect what is left.
                        if (discountApplied) {
                            availablePoints -= appliedPointsDetails.appliedPoints
                        }

                        binding.tvRewardPoints.text =
                            "$availablePoints pts"

                        userId = userProfileData.id!!
                        // A zero balance leaves the field's enabled state as the layout set it and
                        // only shows the hint and error. Any non-zero value, negative included,
                        // enters the redemption branch.
                        if (availablePoints != 0) {
                            binding.etCoupon.isEnabled = true
                            // "yes" leaves the field enabled and empty for the user to type
                            // points; any other value, null included, fills and locks it.
                            when (rewardsData?.wc_points_rewards_partial_redemption_enabled) {
                                "yes" -> {
                                }

                                else -> {
                                    // Both values come from the cart max discount at the same
                                    // ratio. maxDiscountPoints is multiplied by the unit count as
                                    // a per-item cap, and maxPoints is the cart-wide cap. Zero
                                    // means no max discount is set.
                                    val maxDiscountPoints = getRedeemPointsTier(rewardsData, 3)
                                    val minPoints = getRedeemPointsTier(rewardsData, 1)
                                    val maxPoints = getRedeemPointsTier(rewardsData, 2)
                                    // Below the minimum, the field is locked with a "No reward
                                    // points" hint and error.
                                    if (availablePoints >= minPoints) {
                                        try {
                                            if (AppDataStore.getInstance() == null) {
                                                AppDataStore.setInstance(AppDataStore())
                                            }
                                            AppDataStore.getInstance()!!
                                            val cartItems = AppDataStore.getCartItems(requireContext())
                                            // Counts units rather than lines, so 2 lines of 3
                                            // units each give 6.
                                            var cartTotalItem = 0
                                            for (item in cartItems) {
                                                cartTotalItem += item.quantity.toInt()
                                            }
                                            // Sale total in currency; saleTotalPoints converts it
                                            // to points so it can be compared with the balance and
                                            // the caps.
                                            val saleTotal = calculateSaleTotal(cartItems)

                                            val saleTotalPoints = amountToPoints(
                                                saleTotal.toDouble(),
                                                rewardsData?.wc_points_rewards_redeem_points_ratio
                                            )
                                            // With partial redemption off, the field is filled
                                            // with one fixed number of points and locked. Each
                                            // branch keeps the smaller of two limits. The limits
                                            // are the balance or the cart maximum, the per-item
                                            // cap times the item count, and the cart total.
                                            // saleTotalPoints is compared with points. For
                                            // example, at ratio "1:1" with balance 300, max
                                            // discount "200", sale total 150.00 and 3 items:
                                            // maxPoints is 200 and cartPoints is 600. 150 is below
                                            // 200 and 600 ≥ 150, so 150 points are filled in and
                                            // the worth shows "150.0".
                                            if (maxDiscountPoints > 0) {
                                                // Both caps are set, so the cart cap and the
                                                // per-item limit both apply.
                                                if (maxPoints > 0) {
                                                    if (availablePoints >= maxPoints) {
                                                        // The cart total reaches the cart cap, so the only
                                                        // other limit left to check is the per-item cap
                                                        // times the units. With both caps at 200, 3 units
                                                        // give 600, which is at least 200, so 200 is filled
                                                        // in.
                                                        if (saleTotalPoints >= maxPoints) {
                                                            val cartPoints = cartTotalItem * maxDiscountPoints
                                                            if (cartPoints >= maxPoints) {
                                                                binding.etCoupon.setText(
                                                                    maxPoints.toString()
                                                                )
                                                                binding.etCoupon.isEnabled =
                                                                    false
                                                                showPointsWorth(
                                                                    calculateDiscountText(
                                                                        maxPoints,
                                                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                                                    )
                                                                )
                                                            } else {
                                                                // The per-item limit is lower, so the field holds
                                                                // cartPoints and is locked.
                                                                binding.etCoupon.setText(
                                                                    cartPoints.toString()
                                                                )
                                                                binding.etCoupon.isEnabled =
                                                                    false
                                                            }
                                                        } else {
                                                            // The cart total is below the cart cap, so the
                                                            // smaller of the cart total and the per-item limit
                                                            // is used.
                                                            val cartPoints = cartTotalItem * maxDiscountPoints
                                                            if (cartPoints >= saleTotalPoints) {
                                                                // Same conversion as saleTotalPoints. The worth
                                                                // shows the raw sale total, for example "150.0",
                                                                // instead of converting points back.
                                                                val totalCartPoints = amountToPoints(
                                                                    saleTotal.toDouble(),
                                                                    rewardsData?.wc_points_rewards_redeem_points_ratio
                                                                )
                                                                binding.etCoupon.setText(
                                                                    totalCartPoints.toString()
                                                                )
                                                                binding.etCoupon.isEnabled =
                                                                    false
                                                                showPointsWorth(saleTotal.toString())
                                                            } else {
                                                                binding.etCoupon.isEnabled =
                                                                    false
                                                                binding.etCoupon.setText(
                                                                    cartPoints.toString()
                                                                )
                                                                showPointsWorth(
                                                                    calculateDiscountText(
                                                                        cartPoints,
                                                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                                                    )
                                                                )
                                                            }
                                                        }
                                                    } else {
                                                        // The balance is below the cart cap, so the balance
                                                        // takes over as the upper limit. With balance 120, a
                                                        // cart of 150.00 at "1:1", max 200 and 3 units, 600
                                                        // is at least 120, so 120 is filled in and the worth
                                                        // reads "120.0".
                                                        if (saleTotalPoints >= availablePoints) {
                                                            val cartPoints = cartTotalItem * maxDiscountPoints
                                                            if (cartPoints >= availablePoints) {
                                                                binding.etCoupon.setText(
                                                                    availablePoints.toString()
                                                                )
                                                                binding.etCoupon.isEnabled =
                                                                    false
                                                                showPointsWorth(
                                                                    calculateDiscountText(
                                                                        availablePoints,
                                                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                                                    )
                                                                )
                                                            } else {
                                                                binding.etCoupon.setText(
                                                                    cartPoints.toString()
                                                                )
                                                                binding.etCoupon.isEnabled =
                                                                    false
                                                                showPointsWorth(
                                                                    calculateDiscountText(
                                                                        cartPoints,
                                                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                                                    )
                                                                )
                                                            }
                                                        } else {
                                                            val cartPoints = cartTotalItem * maxDiscountPoints
                                                            // Same choice as in the branch above: the full cart
                                                            // total when the per-item limit covers it, otherwise
                                                            // the per-item limit.
                                                            if (cartPoints >= saleTotalPoints) {
                                                                val totalCartPoints = amountToPoints(
                                                                    saleTotal.toDouble(),
                                                                    rewardsData?.wc_points_rewards_redeem_points_ratio
                                                                )
                                                                binding.etCoupon.setText(
                                                                    totalCartPoints.toString()
                                                                )
                                                                binding.etCoupon.isEnabled =
                                                                    false
                                                                showPointsWorth(saleTotal.toString())
                                                            } else {
                                                                binding.etCoupon.isEnabled =
                                                                    false
                                                                binding.etCoupon.setText(
                                                                    cartPoints.toString()
                                                                )
                                                                showPointsWorth(
                                                                    calculateDiscountText(
                                                                        cartPoints,
                                                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                                                    )
                                                                )
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // The per-item cap applies without a cart cap, so
                                                    // the limits are the balance, the per-item cap times
                                                    // the units, and the cart total.
                                                    if (saleTotalPoints >= availablePoints) {
                                                        val cartPoints = cartTotalItem * maxDiscountPoints
                                                        if (cartPoints >= availablePoints) {
                                                            binding.etCoupon.setText(
                                                                availablePoints.toString()
                                                            )
                                                            binding.etCoupon.isEnabled =
                                                                false
                                                            showPointsWorth(
                                                                calculateDiscountText(
                                                                    availablePoints,
                                                                    rewardsData?.wc_points_rewards_redeem_points_ratio
                                                                )
                                                            )
                                                        } else {
                                                            binding.etCoupon.setText(
                                                                cartPoints.toString()
                                                            )
                                                            binding.etCoupon.isEnabled =
                                                                false
                                                            showPointsWorth(
                                                                calculateDiscountText(
                                                                    cartPoints,
                                                                    rewardsData?.wc_points_rewards_redeem_points_ratio
                                                                )
                                                            )
                                                        }
                                                    } else {
                                                        val cartPoints = cartTotalItem * maxDiscountPoints
                                                        // The cart total is below the balance, so it is
                                                        // compared only with the per-item limit.
                                                        if (cartPoints >= saleTotalPoints) {
                                                            val totalCartPoints = amountToPoints(
                                                                saleTotal.toDouble(),
                                                                rewardsData?.wc_points_rewards_redeem_points_ratio
                                                            )
                                                            binding.etCoupon.isEnabled =
                                                                false
                                                            binding.etCoupon.setText(
                                                                totalCartPoints.toString()
                                                            )
                                                            showPointsWorth(saleTotal.toString())
                                                        } else {
                                                            binding.etCoupon.setText(
                                                                cartPoints.toString()
                                                            )
                                                            binding.etCoupon.isEnabled =
                                                                false
                                                            showPointsWorth(
                                                                calculateDiscountText(
                                                                    cartPoints,
                                                                    rewardsData?.wc_points_rewards_redeem_points_ratio
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                            } else if (maxPoints > 0) {
                                                // Only the cart cap is set, so there is no per-item
                                                // check; the field gets the least of the cart cap,
                                                // the balance and the cart total.
                                                if (availablePoints >= maxPoints) {
                                                    if (saleTotalPoints >= maxPoints) {
                                                        binding.etCoupon.setText(
                                                            maxPoints.toString()
                                                        )
                                                        binding.etCoupon.isEnabled =
                                                            false
                                                        showPointsWorth(
                                                            calculateDiscountText(
                                                                maxPoints,
                                                                rewardsData?.wc_points_rewards_redeem_points_ratio
                                                            )
                                                        )
                                                    } else {
                                                        val totalCartPoints = amountToPoints(
                                                            saleTotal.toDouble(),
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                        binding.etCoupon.setText(
                                                            totalCartPoints.toString()
                                                        )
                                                        binding.etCoupon.isEnabled =
                                                            false
                                                        showPointsWorth(saleTotal.toString())
                                                    }
                                                } else if (saleTotalPoints >= availablePoints) {
                                                    binding.etCoupon.setText(
                                                        availablePoints.toString()
                                                    )
                                                    binding.etCoupon.isEnabled =
                                                        false
                                                    showPointsWorth(
                                                        calculateDiscountText(
                                                            availablePoints,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                } else {
                                                    // The cart total is below the balance here, so the
                                                    // whole cart is redeemed.
                                                    val totalCartPoints = amountToPoints(
                                                        saleTotal.toDouble(),
                                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                                    )
                                                    binding.etCoupon.setText(
                                                        totalCartPoints.toString()
                                                    )
                                                    binding.etCoupon.isEnabled =
                                                        false
                                                    showPointsWorth(saleTotal.toString())
                                                }
                                            } else if (saleTotalPoints >= availablePoints) {
                                                // No cap is set, so the field gets the smaller of
                                                // the balance and the cart total. With balance 80
                                                // and a cart of 50.00 at "1:1", 50 points are filled
                                                // in and the worth reads "50.0".
                                                binding.etCoupon.setText(
                                                    availablePoints.toString()
                                                )
                                                binding.etCoupon.isEnabled =
                                                    false
                                                showPointsWorth(
                                                    calculateDiscountText(
                                                        availablePoints,
                                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                                    )
                                                )
                                            } else {
                                                val totalCartPoints =
                                                    amountToPoints(
                                                        saleTotal.toDouble(),
                                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                                    )
                                                binding.etCoupon.setText(
                                                    totalCartPoints.toString()
                                                )
                                                binding.etCoupon.isEnabled =
                                                    false
                                                showPointsWorth(saleTotal.toString())
                                            }
                                        } catch (e: Exception) {
                                            // Errors from reading the cart or from
                                            // calculateSaleTotal stop the prefill here; the field
                                            // stays enabled and keeps whatever it held.
                                            e.printStackTrace()
                                        }
                                    } else {
                                        // The field is locked so no points below the minimum can
                                        // be sent.
                                        binding.etCoupon.hint = "No reward points"
                                        binding.etCoupon.isEnabled = false
                                        showError("No reward points")
                                    }
                                }
                            }
                        } else {
                            // Unlike the below-minimum case, this branch leaves the field's
                            // enabled state unchanged.
                            binding.etCoupon.hint = "No Rewards Points"
                            showError("No Rewards Points")
                        }

                        // The minimum label is refreshed on each success, whichever branch ran
                        // above. With a minimum of "10" at "100:1" it ends in "1000.0".
                        val cartMinDiscount = rewardsData?.wc_points_rewards_cart_min_discount
                        when {
                            !cartMinDiscount.isNullOrEmpty() -> {

                                val formatAmmountAsPoints = formatAmountAsPoints(
                                    "%.2f".format(
                                        Locale.ENGLISH,
                                        cartMinDiscount.toFloat()
                                    ).toFloat().toDouble(),
                                    rewardsData?.wc_points_rewards_redeem_points_ratio
                                )

                                binding.tvMinimumPoints.text =
                                    """${resources.getString(R.string.minimum_pointsto_redeem)}: $formatAmmountAsPoints"""
                                // formatAmountAsPoints returns "" for a null ratio, and
                                // pointsRatio then falls back to 1.0.
                                pointsRatio =
                                    if (formatAmmountAsPoints.isNullOrEmpty()
                                            .not()
                                    ) formatAmmountAsPoints.toDouble() else 1.0


                            }

                            else -> {

                                // With no minimum set, the label shows 1.
                                binding.tvMinimumPoints.text =
                                    """${resources.getString(R.string.minimum_pointsto_redeem)}: 1"""
                                pointsRatio = 1.0
                            }
                        }

                    } else {
                        // Any value that is not a Success shows this toast and leaves the fields
                        // as they were.
                        ToastUtils.makeText(
                            requireContext(),
                            resources.getString(R.string.plsTry)
                        ).show()
                        Logger2.logError(RewardsFragment::class.java.name, "Error in rewards API")
                    }
                }
            })
    }

    /**
     * Sends the field's points and the cart to the discount endpoint. It uses binding and
     * viewLifecycleOwner, so it must run only while the view exists, and after userId is set.
     */
    fun loadEffectiveDiscount() {
        if (AppDataStore.getInstance() == null) {
            AppDataStore.setInstance(AppDataStore())
        }
        AppDataStore.getInstance()!!
        val cartItems = AppDataStore.getCartItems(requireContext())
        val items = ArrayList<LineItemsRewards>()
        for (item in cartItems) {
            val lineItem = LineItemsRewards()
            // A line whose id is 0 is sent under its variationId; every other line is sent under
            // its id.
            if (item.id == 0) {
                lineItem.product_id = item.variationId.toString()
            } else {
                lineItem.product_id = item.id.toString()
            }
            lineItem.quantity = item.quantity.toInt()
            items.add(lineItem)
        }
        // The entered points are sent as trimmed text; no parsing or range check happens here.
        val effectivePointsModel =
            EffectiveRewardsDiscountModel(
                userId.toString(),
                binding.etCoupon.text.toString().trim(),
                items
            )


        if (AppDataStore.getInstance() == null) {
            AppDataStore.setInstance(AppDataStore())
        }
        AppDataStore.getInstance()!!
        val apiUrl =
            AppDataStore.getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_pr_effective_discount?.apiUrl

        // Captured before the request and before observing. LiveData replays its current value to
        // a new observer, and the identity check below drops that replay if it is still this old
        // object.
        val previousResult = viewModel.rewardDiscounts.value
        viewModel.loadEffectiveDiscount(apiUrl!!, effectivePointsModel)
        // Removing earlier observers first leaves only one observer after repeated calls, so a
        // single response is not handled twice.
        viewModel.rewardDiscounts.removeObservers(viewLifecycleOwner)
        viewModel.rewardDiscounts.observe(
            viewLifecycleOwner,
            Observer<Any?> { result ->
                run {
                    if (result === previousResult) return@Observer
                    val progressBar =
                        binding.progressBar
                    // Hidden on every outcome before the result is examined.
                    progressBar.setVisibility(View.GONE)

                    if (result is ApiResult.Success<*>) {
                        // Only the first element of the response list is used; an empty list
                        // throws IndexOutOfBoundsException here.
                        effectiveDiscount =
                            ((result.value as List<*>)[0] as RewardDiscountModel).effective_discount_value.toDouble()
                        discountApplied = true
                        // The discount is handed to the activity-scoped model before leaving, so
                        // it is still available after this fragment is gone.
                        couponViewModel.rewardsDiscount
                            .setValue(effectiveDiscount.toFloat())
                        // Leaves through the dispatcher, so the callback from onCreate pops this
                        // fragment.
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    } else if (result is ApiResult.Error) {
                        // Re-enables the field so the user can change the points and try again.
                        binding.etCoupon.isEnabled = true
                        ToastUtils.makeText(
                            requireContext(),
                            resources.getString(R.string.plsTry)
                        ).show()
                    } else {
                        binding.etCoupon.isEnabled = true
                        ToastUtils.makeText(
                            requireContext(),
                            resources.getString(R.string.plsTry)
                        ).show()
                    }
                }
            })
    }

    /**
     * Error state: hides the progress bar, shows the message in the invalid colour with the
     * incorrect icon, and plays error_animation on the redeem button. The colour is resolved
     * against a new, empty theme from the same resources.
     */
    fun showError(str: String) {
        val progressBar =
            binding.progressBar
        progressBar.setVisibility(View.GONE)
        val textView =
            binding.tvCouponStatus
        textView.text = str
        textView.setTextColor(textView.getResources().getColor(R.color.invalid, textView.getResources().newTheme()))
        val imageView =
            binding.ivCouponStatus
        imageView.setVisibility(View.VISIBLE)
        binding.ivCouponStatus.setImageResource(R.drawable.ic_incorrect)
        binding.btnRedeem.startAnimation(
            AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.error_animation
            )
        )
    }

    /**
     * Hides the status icon and shows "Points Worth: " in grey, followed by the currency symbol
     * and the amount in dark grey. With symbol "$" and "150.0" the text reads "Points Worth:
     * $150.0". A null symbol or amount is concatenated as the text "null".
     */
    @SuppressLint("SetTextI18n")
    fun showPointsWorth(calculateDiscountText: String?) {
        val imageView =
            binding.ivCouponStatus
        imageView.setVisibility(View.GONE)
        val textView = binding.tvCouponStatus
        val curencySymbol: String?
        if (AppDataStore.getInstance() == null) {
            AppDataStore.setInstance(AppDataStore())
        }
        AppDataStore.getInstance()!!
        curencySymbol =
            AppDataStore.getDefaultData(requireContext()).currency_symbol
        textView.text = Html.fromHtml(
            "<font color=#a1a1a1>Points Worth: </font><font color=#333333>" + curencySymbol + calculateDiscountText + "</font>",
            Html.FROM_HTML_MODE_COMPACT
        )
    }
}
