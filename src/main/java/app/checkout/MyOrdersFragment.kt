/*
 * Shows orders in a paged list, with a title bar, an optional cart badge and an empty-state panel
 * whose button returns to the home screen. onViewCreated wires things in order: it registers the
 * fragment as the view model's listener, sets the orders endpoint and auth header from stored app
 * data, builds the adapter and finally starts getData, which feeds paged results into that
 * adapter. The cart badge is refreshed at start when the theme enables it, and again whenever the
 * activity-scoped coupon view model reports a removed coupon.
 */
package app.checkout

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.base.BaseRepository
import app.listener.EmptyStateListener
import app.databinding.FragmentMyOrdersBinding
import logging.Logger2
import androidx.viewbinding.ViewBindings
import app.dashboard.adapters.MyOrdersAdapter
import app.data.AppDataStore
import app.data.ApiService
import app.util.ServiceLocator
import app.repository.MyOrdersRepository
import app.melririo.android.R
import app.melririo.android.ui.activities.HomeActivity
import app.listeners.TitleBarListener
import app.viewmodel.CouponViewModel2
import app.viewmodel.ProductListViewModel2
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.launch

class MyOrdersFragment : BaseFragment<ProductListViewModel2, FragmentMyOrdersBinding, MyOrdersRepository>(), EmptyStateListener, TitleBarListener {

    /**
     * Assigned in onViewCreated before getData is launched; getData reads it, so touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: MyOrdersAdapter

    /**
     * Reached through the listener registered in onViewCreated; GONE, unlike INVISIBLE, also frees
     * the panel's layout space.
     */
    override fun setEmptyState(visible: Boolean) {
        if (visible) {
            binding.rlNoOrders.visibility = View.VISIBLE
        } else {
            binding.rlNoOrders.visibility = View.GONE
        }
    }

    fun onTitleBarBackClick() {
    }

    override fun onTitleBarSearchClick() {
    }

    fun showError(message: String) {
    }

    /**
     * Only the CART button opens a screen; any other right button just prints to standard output.
     */
    override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {
        when (button) {
            AMSTitleBar.RightButton.CART -> {
                showFragment(CartFragment())
            }
            else -> {
                print("Error-------->" + "MyOrdersFragment")
            }
        }
    }

    /**
     * Left-button handling is delegated to the base class, with this fragment passed along.
     */
    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {
        setTitleBarButton(button, this)
    }

    override fun onTitleBarTextChanged(text: String) {
    }

    override fun onTitleBarTitleClick() {
    }

    // Looks up every required view of the layout and fails with the missing view's resource name.
    override fun inflateBinding(
        layoutInflater: LayoutInflater, container: ViewGroup?
    ): FragmentMyOrdersBinding {
        val view = layoutInflater.inflate(R.layout.fragment_my_orders, container, false)
        // Tracks the view currently being checked, so a fall-through names the first missing one;
        // if btn_home is absent, id still holds btn_home when the exception is built.
        var id = R.id.ams_title_bar
        val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.ams_title_bar)
        if (titleBar != null) {
            id = R.id.btn_home
            val btnHome = ViewBindings.findChildViewById<AMSButtonView>(view, R.id.btn_home)
            if (btnHome != null) {
                id = R.id.rl_no_orders
                val rlNoOrders = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_no_orders)
                if (rlNoOrders != null) {
                    id = R.id.rv_my_orders
                    val rvMyOrders = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_my_orders)
                    if (rvMyOrders != null) {
                        id = R.id.tv_no_orders
                        // tv_no_orders must exist but is not passed into the binding.
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_no_orders) != null) {
                            // The cast requires the layout's root view to be a RelativeLayout,
                            // otherwise ClassCastException.
                            return FragmentMyOrdersBinding(
                                view as RelativeLayout,
                                titleBar,
                                btnHome,
                                rlNoOrders,
                                rvMyOrders
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Scoped to the activity, so it is shared with other fragments of the same activity; its
     * isCouponRemoved flag drives badge refreshes.
     */
    private val couponViewModel: CouponViewModel2 by activityViewModels()

    /**
     * Despite its name, returns the repository, built on the ApiService taken from ServiceLocator;
     * the cast throws if something else is registered.
     */
    override fun createViewModelFactory(): MyOrdersRepository {
        return MyOrdersRepository(
            ServiceLocator.get(ApiService::class.java) as ApiService
        )
    }

    override fun getViewModelClass(): Class<ProductListViewModel2> =
        ProductListViewModel2::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered first, so empty-state callbacks from the view model reach this fragment.
        viewModel.listener = this@MyOrdersFragment

        // The shared store is created lazily; the same check is repeated before each use, so it
        // works whichever path runs first.
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val appDataStore = AppDataStore.instance!!.getDefaultData(requireContext())
        binding.titleBar.setTitleBarListener(this)
        // A null anywhere in the chain skips this block; only a value of 1 adds the cart button
        // and fills the badge.
        appDataStore.theme?.app_settings?.product_settings?.enable_cart_badge?.let {
            if (it.toInt() == 1) {
                binding.titleBar.setRightButton(AMSTitleBar.RightButton.CART)
                refreshCartBadge()
            }
        }

        // The !! throws NullPointerException if any link in the chain is null; the URL is set
        // before collection starts at the end of this method.
        viewModel.apiUrl =
            appDataStore.api_version_info?.api_ams_wc_get_orders?.apiUrl!!

        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val tokenInfo = AppDataStore.instance!!.getLoginData(requireContext())

        // The header is set only for a non-empty token: token type "Bearer" and token "abc" give
        // "Bearer abc". Otherwise authToken keeps its previous value.
        if (tokenInfo?.access_token.isNullOrEmpty().not())
            viewModel.authToken =
                "${tokenInfo?.token_type} ${tokenInfo?.access_token}"
        binding.titleBar.setTitleBarHeading(getResources().getString(R.string.myOrders))


        // The item callback only writes a log entry.
        mAdapter = MyOrdersAdapter(requireContext()) {
            Logger2.log("---------->", "MyOrderFragment")
        }

        binding.btnHome.apply {
            setButtonText(resources.getString(R.string.shopNow))
            // Finishing the current activity after starting HomeActivity keeps Back from returning
            // to this screen.
            setOnClickListener {
                val intent = Intent(requireContext(), HomeActivity::class.java)
                startActivity(intent)
                requireActivity().finish()
            }
        }

        binding.rvMyOrders.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMyOrders.adapter = mAdapter

        // Only errors on the source's refresh load are logged; every other state, including append
        // errors, is ignored here.
        mAdapter.addLoadStateListener {
            when (it.source.refresh) {
                is LoadState.Error -> {
                    Logger2.log("onError", "------------------")
                }

                else -> {

                }
            }
        }
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed; only
        // true triggers a refresh.
        couponViewModel.isCouponRemoved.observe(viewLifecycleOwner) {
            if (it)
                refreshCartBadge()
        }

        // Tied to the view's lifecycle, not the fragment's; getData keeps collecting until the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            getData()
        }
    }

    /**
     * Counts the stored cart items and pushes the count to the title bar with View.GONE when it is
     * 0, View.VISIBLE otherwise. A count of 3 also sets "3" on HomeActivity's badge; a count of 0
     * leaves the activity badge untouched. The cast throws if the host activity is not
     * HomeActivity.
     */
    fun refreshCartBadge() {
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val cartItems = AppDataStore.instance!!
            .getCartItems(requireContext()).size
        if (cartItems == 0) {
            binding.titleBar.a(View.GONE, cartItems.toString())
        } else {
            binding.titleBar.a(View.VISIBLE, cartItems.toString())
            (activity as HomeActivity).setCartBadge(cartItems.toString())
        }
    }
}
