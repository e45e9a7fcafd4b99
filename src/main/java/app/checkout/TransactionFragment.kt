/*
 * Shows the result of a payment, success or failure, based on the "is_success" argument. On
 * success it shows the success image and texts, removes the stored cart products from shared
 * preferences, and sets orderPlaced and cartUpdated to true on the activity-scoped
 * CouponViewModel2, so other screens sharing the activity can react. On failure it only shows the
 * failure image and texts. In both cases the action button opens MyOrdersFragment with the orders
 * URL, and taps on the home text go to a ClickDispatcher built with 14 and this fragment.
 */
package app.checkout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels

import app.melririo.android.R
import app.base.BaseFragment
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.TransactionBinding
import app.repository.SplashRepository
import app.util.ServiceLocator
import androidx.viewbinding.ViewBindings
import app.utils.ViewUtils
import app.dashboard.adapters.ClickDispatcher
import app.viewmodel.CouponViewModel2
import app.viewmodel.SplashViewModel

import com.appmysite.baselibrary.button.AMSButtonView

class TransactionFragment : BaseFragment<SplashViewModel, TransactionBinding, SplashRepository>() {

    /**
     * Both delegates ask the activity's ViewModelStore for the same class with the default key, so
     * they resolve to one shared instance.
     */
    private val sharedCartViewModel by activityViewModels<CouponViewModel2>()

    private val transactionViewModel by activityViewModels<CouponViewModel2>()

    // Binds the layout by hand; a missing child view is reported by its resource name.
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): TransactionBinding {
        val view = inflater.inflate(R.layout.fragment_transaction, parent, false)
        // Views are checked in order: btn_action, iv_transaction_status, tv_home, tv_message,
        // tv_transaction_label. The first one missing is named in the exception.
        var missingId = R.id.btn_action
        val btnAction = ViewBindings.findChildViewById<AMSButtonView>(view, R.id.btn_action)
        if (btnAction != null) {
            missingId = R.id.iv_transaction_status
            val ivTransactionStatus = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_transaction_status)
            if (ivTransactionStatus != null) {
                missingId = R.id.tv_home
                val tvHome = ViewBindings.findChildViewById<TextView>(view, R.id.tv_home)
                if (tvHome != null) {
                    missingId = R.id.tv_message
                    val tvMessage = ViewBindings.findChildViewById<TextView>(view, R.id.tv_message)
                    if (tvMessage != null) {
                        missingId = R.id.tv_transaction_label
                        val tvTransactionLabel =
                            ViewBindings.findChildViewById<TextView>(view, R.id.tv_transaction_label)
                        if (tvTransactionLabel != null) {
                            // The root must be a FrameLayout or this cast throws.
                            return TransactionBinding(
                                view as FrameLayout,
                                btnAction,
                                ivTransactionStatus,
                                tvHome,
                                tvMessage,
                                tvTransactionLabel
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getViewModelClass() = SplashViewModel::class.java

    override fun createViewModelFactory() =
        SplashRepository(
            ServiceLocator.get(ApiService::class.java) as ApiService
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments throw here. A missing "is_success" key reads as false and shows the
        // failure screen.
        val isSuccess = arguments!!.getBoolean("is_success")

        if (isSuccess) {
            binding.ivTransactionStatus.setImageResource(R.drawable.ic_transaction_success)
            binding.tvMessage.text = resources.getString(R.string.order_rceived)
            binding.tvTransactionLabel.text = resources.getString(R.string.thank_you)
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            // Only the "cart_products" key is removed from "CMS_SHARED_PREFERENCES". apply()
            // updates memory at once and writes to disk in the background.
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().remove("cart_products").apply()
            transactionViewModel.orderPlaced.value = true
            sharedCartViewModel.cartUpdated.value = true
        } else {
            binding.ivTransactionStatus.setImageResource(R.drawable.ic_transaction_fail)
            binding.tvMessage.text = resources.getString(R.string.failed_payment)
            binding.tvTransactionLabel.text = resources.getString(R.string.failed)
        }

        // The button label differs by outcome, but the click action is the same for both.
        binding.btnAction.apply {
            if (isSuccess) {
                setButtonText(resources.getString(R.string.view_Orders))
            } else {
                setButtonText(resources.getString(R.string.myOrders))
            }

            setOnClickListener {
                val nextFragment = MyOrdersFragment()
                val bundle = Bundle()
                val myOrdersUrl =
                    ViewUtils.defaultData?.api_version_info?.api_ams_wc_get_my_orders?.apiUrl
                // If defaultData or its URL is null, the template puts the text "null" into
                // "orders_url".
                bundle.putString("orders_url", "$myOrdersUrl")
                nextFragment.arguments = bundle
                showFragment(nextFragment)
            }
        }

        binding.tvHome.setOnClickListener(ClickDispatcher(14, this))
    }

}
