/*
 * Creates a store order from saved checkout data when the view is made, opens the returned payment
 * page in a WebView, then polls the order until it is paid, failed or timed out, and finally shows
 * a redirection banner. onViewCreated builds orderParams and calls createOrder, and the order
 * observer picks between loadPaymentUrl and showRedirection. loadPaymentUrl starts redirectTimer,
 * a 5-minute limit shown in the title bar through ConfigUtils.messageLiveData, and
 * fetchRetryTimer. The orders observer either ends the flow or restarts fetchRetryTimer for
 * another poll. isPolling is shared with onResume, so only an active poll is resumed after onPause
 * has stopped every timer.
 */
package app.checkout

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.base.BaseRepository
import app.databinding.PaymentsBinding
import app.repository.PaymentsRepository
import app.melririo.android.R
import app.melririo.android.network.models.order.CreateOrderResponse
import app.melririo.android.network.models.order.GetOrderDetails
import app.melririo.android.network.models.order.ProductItems
import app.melririo.android.network.models.order.ShippingMethod
import app.melririo.android.network.models.payments.PaymentMethodResponse
import app.melririo.android.network.models.shipping.Coupons
import app.melririo.android.network.models.userProfile.Billing
import app.melririo.android.network.models.userProfile.Shipping
import app.util.ConfigUtils
import app.viewmodel.CouponViewModel2
import app.viewmodel.PaymentsViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.util.ServiceLocator
import app.listeners.TitleBarListener
import app.toast.ToastUtils
import java.util.concurrent.TimeUnit

class PaymentsFragment : BaseFragment<PaymentsViewModel, PaymentsBinding, PaymentsRepository>(), TitleBarListener {
    private var shippingMethods: ArrayList<ShippingMethod> = arrayListOf()
    private val viewModel10: CouponViewModel2 by activityViewModels()
    private var couponList: ArrayList<Coupons> = arrayListOf()
    override fun onTitleBarTitleClick() {}
    override fun onTitleBarTextChanged(text: String) {}

    /**
     * The back button asks the user to confirm cancelling the transaction. Because the dialog is
     * not cancelable, the user must pick Yes or No.
     */
    override fun onTitleBarLeftClick(view: AMSTitleBar.LeftButton) {
        val dialog = AlertDialog.Builder(requireContext())
        dialog.setMessage(resources.getString(R.string.cancelTransac))
        dialog.setTitle("Alert !")
        dialog.setCancelable(false)
        dialog.setPositiveButton("Yes", CancelDialogListener(this, view))
        dialog.setNegativeButton("No", DialogButtonListener(1, this))
        val alertDialog = dialog.create()
        alertDialog.show()
    }

    override fun onTitleBarSearchClick() {}

    override fun onTitleBarRightClick(c: AMSTitleBar.RightButton) {}

    /**
     * Builds the binding by hand and looks up each child in turn. id always holds the last id
     * tried, so the exception names the first missing view. The root view must be a
     * RelativeLayout, or the cast throws.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PaymentsBinding {
        val view = inflater.inflate(R.layout.fragment_payments, container, false)
        var id = R.id.ams_title_bar
        val amsTitleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, id)
        if (amsTitleBar != null) {
            id = R.id.ll_redirection
            val llRedirection = ViewBindings.findChildViewById<LinearLayout>(view, id)
            if (llRedirection != null) {
                id = R.id.tv_redirection
                val tvRedirection = ViewBindings.findChildViewById<TextView>(view, id)
                if (tvRedirection != null) {
                    id = R.id.wv_payments
                    val wvPayments = ViewBindings.findChildViewById<WebView>(view, id)
                    if (wvPayments != null) {
                        return PaymentsBinding(view as RelativeLayout, amsTitleBar, llRedirection, tvRedirection, wvPayments)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Builds the repository around the ApiService registered in ServiceLocator. The cast throws if
     * something else is registered under that class.
     */
    override fun createViewModelFactory(): PaymentsRepository {
        val apiService = ServiceLocator.get(ApiService::class.java) as ApiService
        return PaymentsRepository(apiService)
    }

    override fun getViewModelClass(): Class<PaymentsViewModel> {
        return PaymentsViewModel::class.java
    }

    /**
     * All three timers are cancelled here. Otherwise their callbacks would keep firing and
     * touching the binding and the network while the fragment is not visible.
     */
    override fun onPause() {
        super.onPause()
        redirectTimer.cancel()
        fetchRetryTimer.cancel()
        redirectCountdown.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (isPolling) {
            // A result delivered on return may have started the timers already.
            redirectTimer.cancel()
            fetchRetryTimer.cancel()
            // start() restarts a CountDownTimer from its full length. After a pause, the payment
            // window is therefore a fresh 5 minutes and the next poll comes 10 s later.
            redirectTimer.start()
            fetchRetryTimer.start()
        }
    }
    /**
     * Asks for the details of the order in orderId, using the order-details URL from the default
     * data. If the activity or URL is missing, the !! throws and the catch only logs it. That poll
     * is then lost, and no retry is scheduled from here.
     */
    private fun fetchOrderDetails() {
        try {
            AppDataStore.getInstance()
            val item = GetOrderDetails()
            item.order_id = orderId
            val apiUrl = AppDataStore.getDefaultData(activity?.applicationContext!!).api_version_info?.api_ams_wc_get_order_details?.apiUrl
            viewModel.amsInfoLogic(apiUrl!!,item)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 300000 ms is 5 minutes, ticking each second. Seconds are not zero-padded: 125000 ms shows
     * "2:5". Running out is handled like a failed order (isSuccess = false).
     */
    @JvmField val redirectTimer = object : CountDownTimer(300000, 1000) {
        // The minute part is dropped from the seconds to get the remainder. For example, 185000 ms
        // gives 3 minutes and 185 - 180 = 5 seconds, shown as "3:5". The text goes to
        // messageLiveData, which the observer in onViewCreated copies into the title bar.
        override fun onTick(millisUntilFinished: Long) {
            val text = String.format(
                "%d:%d",
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                )
            )
            ConfigUtils.messageLiveData.value = text
        }
        override fun onFinish() {
            showRedirection(isSuccess = false)
        }
    }
    /**
     * Gives a 10-second pause before each poll and has no ticks. Calling start() while it is
     * running restarts the 10 seconds rather than queuing a second fetch.
     */
    @JvmField val fetchRetryTimer = object : CountDownTimer(10000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            fetchOrderDetails()
        }
    }
    /**
     * Counts 5 seconds for the redirection banner. The seconds are truncated, so for example 3900
     * ms shows "3".
     */
    @JvmField val redirectCountdown = object : CountDownTimer(5000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val time = String.format(
                "%d",
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
            )
            binding.tvRedirection.text = Html.fromHtml("Redirecting in " + time + " seconds")
        }
        override fun onFinish() {}
    }

    /**
     * Filled from the cart in onViewCreated and sent as the order's line_items.
     */
    private val productItems: ArrayList<ProductItems> = arrayListOf()
    /**
     * The request body for createOrder. Optional keys such as payment_method, shipping_lines and
     * coupon_lines are only added when their data exists.
     */
    private val orderParams = HashMap<String, Any>()
    // The order just made, whose details the poll asks for.
    private var orderId = ""
    // True from loading the payment URL until the redirection starts.
    private var isPolling = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppDataStore.getInstance()
        val defaultData = AppDataStore.getDefaultData(requireContext())
        // Both URLs are required here, even though only one is used. A missing one throws before
        // any order is sent.
        val createOrderUrl = defaultData.api_version_info?.api_ams_wc_post_create_order?.apiUrl!!
        val createGuestOrderUrl = defaultData.api_version_info?.api_ams_wc_post_create_guest_order?.apiUrl!!
        AppDataStore.getInstance()
        // With no saved payment method the default "" is read, so paymentMethod stays null and no
        // payment keys are added below.
        val paymentMethodResponse = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("payment_method_response", "").toString()
        val paymentMethod = if (paymentMethodResponse.isEmpty()) null else  Gson().fromJson(paymentMethodResponse, PaymentMethodResponse::class.java)
        AppDataStore.getInstance()
        var shipping: Shipping? = AppDataStore.getShipping(requireContext())
        AppDataStore.getInstance()
        var billing: Billing? = AppDataStore.getBilling(requireContext())
        AppDataStore.getInstance()
        val dataItem1 = AppDataStore.getShippingMethod(requireContext())
        // Cost and tax are added as numbers; a null or non-numeric part counts as 0.
        val item = ShippingMethod("${(dataItem1?.cost?.toString()?.toDoubleOrNull() ?: 0.0) + (dataItem1?.tax?.toString()?.toDoubleOrNull() ?: 0.0)}", dataItem1?.title ?: "", dataItem1?.method_id ?: "", dataItem1?.id ?: "")
        // The saved billing and shipping addresses take priority. The user profile is only the
        // fallback when one is missing.
        if (billing == null) {
            AppDataStore.getInstance()
            billing = AppDataStore.getUserProfile(requireContext())?.billing
        }
        if (shipping == null) {
            AppDataStore.getInstance()
            shipping = AppDataStore.getUserProfile(requireContext())?.shipping
        }
        if (shipping == null) {
            shipping = null
        }

        // shippingMethods always holds just this one entry. It is sent only when the saved method
        // has a title.
        shippingMethods.add(item)
        // Read at once: an observer would be called only once the view has started, after the order is sent.
        couponList.addAll(viewModel10.couponList.value.orEmpty())
        AppDataStore.getInstance()
        val cartList = AppDataStore.getCartItems(requireContext())
        for (i in 0 until cartList.size) {
            var productItem = ProductItems()
            // An id of 0 marks a variation, so its variationId is used instead, or "" if that is
            // null.
            if (cartList[i].id == 0) {
                productItem.product_id = cartList[i].variationId ?: ""
            } else {
                productItem.product_id = "${cartList[i].id}"
            }
            // The quantity is sent as a whole number of items.
            productItem.quantity = cartList[i].quantity.toInt()
            productItems.add(productItem)
        }

        val editor = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val isLoggedIn = editor.getBoolean("isLoggedIn", false)
        orderParams["customer_id"] = "${defaultData.user_id}"
        // The payment method id and title are each sent only when non-empty, and each one
        // independently of the other.
        if (!paymentMethod?.id.isNullOrEmpty() ) {
            orderParams["payment_method"] = paymentMethod?.id ?: ""
        }
        if (!paymentMethod?.method_title.isNullOrEmpty()) {
            orderParams["payment_method_title"] = paymentMethod?.method_title ?: ""
        }
        orderParams["currency"] = defaultData.currency.toString()
        // These !! throw if neither the saved data nor the user profile has an address.
        orderParams["shipping"] = shipping!!
        orderParams["billing"] = billing!!
        if (dataItem1?.title != null) {
            orderParams["shipping_lines"] = shippingMethods
        }
        orderParams["line_items"] = productItems
        if (!couponList.isNullOrEmpty()) {
            orderParams["coupon_lines"] = couponList
        }
        // A logged-in user sends an Authorization value of "token_type access_token" to the
        // create-order URL. A guest uses the guest URL with an empty one.
        if (isLoggedIn) {
            AppDataStore.getInstance()
            val dataLogin = AppDataStore.getLoginData(requireContext())
            viewModel.createOrder("${createOrderUrl}","${dataLogin?.token_type} ${dataLogin?.access_token}", orderParams)
        } else {
            viewModel.createOrder("${createGuestOrderUrl}","", orderParams)
        }
        // Handles the create-order result. orderId is set first, so any later poll asks for this
        // order. Cancelled or failed goes straight to the failure screen. bacs, cod and cheque (in
        // any case) open the payment page only when on_hold and otherwise succeed at once. Any
        // other named method always opens the payment page.
        viewModel.order.observe(viewLifecycleOwner, object : Observer<Any> {
            override fun onChanged(value: Any) {
                when (val value2 = value as ApiResult<out Any?>?) {
                    is ApiResult.Success<*> -> {
                        val orderStatus = value2.value as CreateOrderResponse
                        orderId = "${orderStatus.id}"
                        if (orderStatus != null) {
                            if (orderStatus.status == "cancelled" || orderStatus.status == "failed") {
                                showRedirection(isSuccess = false)
                            } else {
                                if (orderStatus.payment_method != "") {
                                    if (orderStatus.payment_method.equals("bacs", true) ||
                                        orderStatus.payment_method.equals("cod", true)||
                                        orderStatus.payment_method.equals("cheque", true))
                                    {
                                        if (orderStatus.status == "on_hold") {
                                            loadPaymentUrl(orderStatus.order_checkout_payment_url!!)
                                        } else {
                                            showRedirection(isSuccess = true)
                                        }
                                    } else {
                                        loadPaymentUrl(orderStatus.order_checkout_payment_url!!)
                                    }
                                } else {
                                    // With no payment method, a processing or completed order
                                    // still opens its payment page and starts polling.
                                    if (orderStatus.status == "procesing" || orderStatus.status == "completed" || orderStatus.status == "processing") {
                                        loadPaymentUrl(orderStatus.order_checkout_payment_url!!)
                                    } else if (orderStatus.date_paid != null || orderStatus.date_paid != "") {
                                        loadPaymentUrl(orderStatus.order_checkout_payment_url!!)
                                    }
                                }

                            }
                        }
                    }
                    is ApiResult.Error -> {
                        // On error only a toast is shown. No retry is made and no timer runs, so
                        // the page stays as it is.
                        ToastUtils.makeText(requireContext(), resources.getString(R.string.plsTry)).show()
                    }
                    else -> {
                        ToastUtils.makeText(requireContext(), resources.getString(R.string.plsTry)).show()
                    }
                }
            }
        })

        // The title bar's right side is set to show text, where the payment countdown appears.
        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.OTHER_TEXT)
        // Fed by redirectTimer's ticks. showRedirection later clears the text directly.
        ConfigUtils.messageLiveData.observe(viewLifecycleOwner, object : Observer<Any> {
            override fun onChanged(value: Any) {
                val s = value as String
                binding.amsTitleBar.setOtherText(s)
            }
        })
        viewModel.orders.observe(viewLifecycleOwner, object : Observer<Any> {
            // Each poll result uses only the first order, so an empty list throws. A paid order
            // (processing or completed) ends polling on the success screen, cancelled or failed on
            // the failure one. The other branches mostly schedule one more fetch in 10 s through
            // fetchRetryTimer.
            override fun onChanged(value: Any) {
                when (val value2 = value as ApiResult<out Any?>?) {
                    is ApiResult.Success<*> -> {
                        val orderStatus = (value2.value as List<CreateOrderResponse>)[0]
                        if (orderStatus != null) {
                            if (orderStatus.status == "cancelled" || orderStatus.status == "failed") {
                                showRedirection(isSuccess = false)
                            } else {
                                if (orderStatus.status == "procesing" || orderStatus.status == "completed" || orderStatus.status == "processing") {
                                    showRedirection(isSuccess = true)
                                } else if (orderStatus.date_paid != null && orderStatus.date_paid != "") {
                                    fetchRetryTimer.start()
                                } else {
                                    if (orderStatus.payment_method != "") {
                                        if (orderStatus.payment_method.equals("bacs", true) ||
                                            orderStatus.payment_method.equals("cod", true)||
                                            orderStatus.payment_method.equals("cheque", true))
                                        {
                                            // An offline method that is still on_hold keeps
                                            // polling, and any other status counts as success.
                                            if (orderStatus.status == "on_hold") {
                                                fetchRetryTimer.start()
                                            } else {
                                                showRedirection(isSuccess = true)
                                            }
                                        } else {
                                            fetchRetryTimer.start()
                                        }
                                    } else {
                                        fetchRetryTimer.start()
                                    }
                                }
                            }
                        }
                    }
                    is ApiResult.Error -> {
                        ToastUtils.makeText(requireContext(), resources.getString(R.string.plsTry)).show()
                    }
                    else -> {
                        ToastUtils.makeText(requireContext(), resources.getString(R.string.plsTry)).show()
                    }
                }
            }
        })
    }


    /**
     * Opens the payment page and starts polling. The first fetch is made at once and the next one
     * after 10 s. isPolling is set before the timers, so a pause from now on is resumed in
     * onResume.
     */
    fun loadPaymentUrl(url: String) {
        binding.wvPayments.loadUrl(url)
        isPolling = true
        redirectTimer.start()
        fetchRetryTimer.start()
        fetchOrderDetails()
    }
    /**
     * Ends polling, whether it ended in success, failure or timeout. It stops both polling timers
     * and clears the title countdown, then shows the banner with its 5-second count. After 5000
     * ms, matching that count, isSuccess is passed on to TokenRefreshRunnable on the main thread.
     */
    fun showRedirection(isSuccess: Boolean) {
        isPolling = false
        redirectTimer.cancel()
        fetchRetryTimer.cancel()
        binding.amsTitleBar.setOtherText("")
        redirectCountdown.start()
        binding.llRedirection.visibility = View.VISIBLE
        val handler = Handler(Looper.getMainLooper())
        val r = TokenRefreshRunnable(0, this, isSuccess)

        handler.postDelayed(r, 5000)
    }
}
