/*
 * Shows a paged product list for a category taken from the fragment arguments, and lets the user
 * change the stored cart straight from the list. onViewCreated reads store settings and default
 * app data from the AppDataStore singleton to set the filter parameters, layout, title bar buttons
 * and rating flag, then calls loadProducts. loadProducts clears the local product list, hands
 * filterParams to the view model and collects its filterFlow into the list view. Observers on the
 * activity-scoped FilterSortState rerun loadProducts whenever the sort selection or sort string
 * changes. Pages reported through addProducts fill the products list, and item clicks search it by
 * id to open a product or to add, update or remove it in the cart.
 */
package fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Value
import app.melririo.android.network.models.cart.CartProductItem
import app.melririo.android.ui.activities.HomeActivity
import app.base.BaseFragment
import app.base.BaseRepository
import app.checkout.BadgeUpdateObserver
import app.checkout.CartFragment
import app.checkout.ProductDetailFragment
import app.checkout.ProductFilterFragment
import app.checkout.SearchFragment
import app.checkout.SortByFragment
import app.checkout.WebViewFragment
import app.databinding.CartBinding
import app.util.ServiceLocator
import listeners.ProductListListener
import app.catalog.list.PostItem
import app.catalog.list.PostItemListener
import app.repository.ProductListRepository
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.listeners.TitleBarListener
import app.util.ConfigUtils
import app.viewmodel.CouponViewModel2
import app.viewmodel.FilterSortState
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ProductListViewModel

import com.appmysite.baselibrary.custompost.AMSPostListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * ProductListFragment
 *
 * This fragment displays a list of products based on a category URL, with support for:
 * - Product filter and sorting
 * - Grid or List layout
 * - Navigation via TitleBar
 *
 * It observes ViewModel states and updates UI accordingly.
 */
class ProductListFragment : BaseFragment<ProductListViewModel, CartBinding, ProductListRepository>(), TitleBarListener, PostItemListener, ProductListListener {

    // ----------------------------------------
    // Members and State Management
    // ----------------------------------------

    private var showSearch = false
    /**
     * Set by the filterResult observer: true only after a successful filter load. onRefresh checks
     * it before opening the filter screen.
     */
    private var hasData = false
    /**
     * Request parameters kept for the fragment's lifetime and never cleared. A reload after a sort
     * change still carries stock_status, and limit is rewritten to 20 on every load.
     */
    private val filterParams = HashMap<String, Any>()
    /**
     * Products of the current query. loadProducts empties it, addProducts appends each page to it,
     * and the item callbacks look products up here by comparing ids as strings.
     */
    private val products = ArrayList<Value>()
    /**
     * Enabled unless product settings set show_filter_on_listing_page to 1. A missing value leaves
     * it on.
     */
    private var showFilter = true
    /**
     * Enabled unless product settings set show_sort_on_listing_page to 1. A missing value leaves
     * it on.
     */
    private var showSort = true
    /**
     * The coroutine that collects the current filterFlow. loadProducts cancels it before starting
     * a new one, so only one pair of collectors runs at a time.
     */
    private var pagingJob: Job? = null

    // ----------------------------------------
    // ViewModels (lazy and shared with the host activity)
    // ----------------------------------------

    private val sortViewModel: FilterSortState by activityViewModels()
    /**
     * Shared with the activity. After any cart change in the list, its isCouponRemoved is set to
     * true.
     */
    private val loadingViewModel: CouponViewModel2 by activityViewModels()
    /**
     * Shared with the activity. Its cartChanged LiveData is observed with a BadgeUpdateObserver
     * after each cart change.
     */
    private val cartViewModel: ProductDetailViewModel by activityViewModels()

    // ----------------------------------------
    // Product list state
    // ----------------------------------------

    override fun onLoadMore() {
        // Pages are appended in addProducts, so earlier pages stay in the list.
    }

    // ----------------------------------------
    // Lifecycle
    // ----------------------------------------

    override fun createViewModelFactory(): ProductListRepository {
        // Builds the repository around the ApiService registered in ServiceLocator. The cast
        // throws if another type is registered under that key.
        return ProductListRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun getViewModelClass(): Class<ProductListViewModel> {
        return ProductListViewModel::class.java
    }

    /**
     * Inflates the layout and looks up five required child views in a fixed order. missingId
     * always names the view currently being looked up, so the first one that is absent is the one
     * reported.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CartBinding {
        val view = inflater.inflate(R.layout.fragment_product_list, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.adView
        val adView = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.adView)
        if (adView != null) {
            missingId = R.id.adViewBottom
            val adViewBottom = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.adViewBottom)
            if (adViewBottom != null) {
                missingId = R.id.postView
                val postView = ViewBindings.findChildViewById<AMSPostListView>(view, R.id.postView)
                if (postView != null) {
                    missingId = R.id.progress_bar
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                    if (progressBar != null) {
                        missingId = R.id.title_bar_posts
                        val titleBarPosts = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.title_bar_posts)
                        if (titleBarPosts != null) {
                            return CartBinding(
                                view as RelativeLayout,
                                adView,
                                adViewBottom,
                                postView,
                                progressBar,
                                titleBarPosts
                            )
                        }
                    }
                }
            }
        }
        // For example, if adView and adViewBottom exist but postView does not, missingId is
        // postView and the exception message carries its resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Setup UI, parse arguments, set filters, load data, bind UI observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment for list events and title bar events before any data arrives.
        binding.postView.setListener(this)
        binding.titleBarPosts.setTitleBarListener(this)

        // Handle bottom nav args
        arguments?.let {
            try {
                // The left button changes only when the fragment was opened with fromBottom true.
                // It shows the menu button if the activity's menu is enabled, and no button
                // otherwise.
                if (it.containsKey("fromBottom")
                    && it.getBoolean("fromBottom")
                ) {
                    // Throws ClassCastException if the host is not HomeActivity. The catch below
                    // prints it and keeps the default left button.
                    val activity = requireActivity() as HomeActivity
                    if (activity.isMenuEnabled()) {
                        binding.titleBarPosts.setLeftButton(
                            AMSTitleBar.LeftButton.MENU
                        )
                    } else {
                        binding.titleBarPosts.setLeftButton(
                            AMSTitleBar.LeftButton.NONE
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Only the first settings entry with each id is checked. "yes" for hiding out-of-stock
        // items adds stock_status=instock to every request, and "yes" for review ratings turns on
        // showRating.
        try {
            // Read the store settings
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val wooCommerceSettingsList = AppDataStore.instance!!.getSettings(requireContext())
            if (wooCommerceSettingsList != null) {
                val ratings = wooCommerceSettingsList.filter { item ->
                    item.id == "woocommerce_enable_review_rating"
                }
                val stockStatus = wooCommerceSettingsList.filter { item ->
                    item.id == "woocommerce_hide_out_of_stock_items"
                }
                if (stockStatus.isNotEmpty() && stockStatus[0].value == "yes") {
                    filterParams["stock_status"] = "instock"
                }
                if (ratings.isNotEmpty() && ratings[0].value == "yes") {
                    viewModel.showRating = true
                }
            }

            // Category and query start out equal. The selectedSort observer appends to query and
            // resets it back to category.
            viewModel.category = arguments?.getString("product_url").toString()
            viewModel.query = arguments?.getString("product_url").toString()
            binding.titleBarPosts.setTitleBarHeading(arguments?.getString("productListTitle").toString())
            viewModel.loadFilterUrl(arguments?.getString("filter_url").toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Load app configuration
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        // The default data and listener are set on the view model before loadProducts runs below.
        viewModel.defaultData = AppDataStore.instance!!.getDefaultData(requireContext())
        viewModel.listener = this

        // Layout: grid, filter, sort
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val defaultData = AppDataStore.instance!!.getDefaultData(requireContext())
        val viewStyle = defaultData.theme?.app_settings?.product_settings?.product_view_style
        // Passes true only when product_view_style is exactly "grid". Any other value, or missing
        // settings, gives false.
        binding.postView.c(viewStyle == "grid")

        // For example, show_filter_on_listing_page = 0 gives showFilter = true, and 1 gives false.
        showFilter = defaultData.theme?.app_settings?.product_settings?.show_filter_on_listing_page != 1
        showSort = defaultData.theme?.app_settings?.product_settings?.show_sort_on_listing_page != 1
        binding.postView.e(showFilter, showSort)

        // Begin loading products
        loadProducts()

        // On success the loaded filters are published to the shared FilterSortState so the filter
        // screen can read them, and hasData becomes true. Errors and any other result set it to
        // false.
        viewModel.filterResult.observe(viewLifecycleOwner) { result ->
            hasData = when (result) {
                is ApiResult.Success -> {
                    sortViewModel.filters.value = result.value
                    true
                }

                is ApiResult.Error -> false
                else -> false
            }
        }

        // Title bar buttons
        val rightItems = ArrayList<AMSTitleBar.RightButton>()
        // Search is added when show_product_search_bool is 1, and cart when enable_cart_badge is
        // 1. Without product settings, setRightButton is never called.
        val productSettings = defaultData.theme?.app_settings?.product_settings
        productSettings?.let {
            if (it.show_product_search_bool == 1) {
                showSearch = true
                rightItems.add(AMSTitleBar.RightButton.SEARCH)
            }
            if (it.enable_cart_badge == 1) {
                rightItems.add(AMSTitleBar.RightButton.CART)
            }
            binding.titleBarPosts.setRightButton(rightItems)
        }

        // Observe sort mode selection
        sortViewModel.selection.observe(viewLifecycleOwner) { (sort, order) ->
            filterParams["order"] = sort
            // The pair's first value is stored under "order" and its second under "orderby", and
            // then the list reloads from the first page.
            filterParams["orderby"] = order
            loadProducts()
        }

        // Observe selected sort string
        sortViewModel.selectedSort.observe(viewLifecycleOwner) { s ->
            binding.progressBar.visibility = View.VISIBLE
            // An empty string resets query to the category. Any other string is appended, so
            // selections accumulate: category "c", then "&a", then "&b" gives query "c&a&b". The
            // progress bar shown above is hidden again through hideProgress.
            if (s == "") viewModel.query = viewModel.category
            else viewModel.query += s
            loadProducts()
        }

        try {
            val appMonetization = defaultData.theme?.app_monetization
            val adsEnabled = appMonetization?.android?.product_list_page_toggle
            val adsList = appMonetization?.android?.product_lists_page_ads
            if (adsEnabled != null && adsEnabled != 0 && adsList != null && adsList.isNotEmpty()) {
                // The ad settings are read, but no ad view is loaded here
                if (!adsList[0].ad_unit_id.isNullOrEmpty()) {
                    val adInfo = adsList[0]
                    val adUnitId_ad = adInfo.ad_unit_id
                    val position_ad = adInfo.ad_position
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRetry() {
    }

    // ----------------------------------------
    // Data loading and pagination
    // ----------------------------------------

    private fun loadProducts() {
        // Products from the previous query are dropped first, so a click cannot match a stale id.
        products.clear()
        binding.postView.j()

        // Each request asks for 20 products per page.
        filterParams["limit"] = 20
        viewModel.filterParams = filterParams

        // Pagination flow
        pagingJob?.cancel()
        // The job runs in the view lifecycle scope, so collection stops when the view is
        // destroyed. Its two child coroutines each collect filterFlow and pass every emission to a
        // different list view method.
        pagingJob = viewLifecycleOwner.lifecycleScope.launch {
            launch { viewModel.filterFlow.collect { binding.postView.k(it) } }
            launch { viewModel.filterFlow.collect { binding.postView.l(it) } }
        }
    }

    // ----------------------------------------
    // Listener callbacks
    // ----------------------------------------

    override fun onEmptyStateShown() = showFragment(SortByFragment())

    override fun onRefresh() {
        // The filter screen opens only once filter options have loaded successfully.
        if (hasData) showFragment(ProductFilterFragment())
    }

    override fun onTitleBarTextChanged(s: String) {}

    override fun onTitleBarSearchClick() {}

    fun onTitleBarBackClick() {}

    override fun onTitleBarTitleClick() {}

    /**
     * Handle right-side TitleBar buttons (search or cart).
     */
    override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val defaultData = AppDataStore.instance!!.getDefaultData(requireContext())
        // Read again on every click from the current default data. It decides whether the search
        // screen gets search_product or search_post.
        showSearch = defaultData.theme?.app_settings?.product_settings?.show_product_search_bool == 1

        when (button) {
            AMSTitleBar.RightButton.SEARCH -> {
                val fragment = SearchFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromSearch", true)
                if (showSearch) bundle.putBoolean("search_product", true)
                else bundle.putBoolean("search_post", true)
                fragment.arguments = bundle
                showFragment(fragment)
            }

            AMSTitleBar.RightButton.CART -> showFragment(CartFragment())

            else -> {}
        }
    }

    /**
     * Left button handling is delegated to the base fragment's setTitleBarButton.
     */
    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) = setTitleBarButton(button, this)

    /**
     * Open the clicked product.
     */
    override fun onItemDeselected(itemId: PostItem) {
        // A product opens only when exactly one loaded product has the clicked id.
        val item = products.filter { it.id.toString() == itemId.id }
        if (item.isNotEmpty() && item.size == 1)
            openProduct(item[0], itemId.id!!.toInt())
    }

    /**
     * Handle a cart change of a product: add it, update its quantity or remove it.
     * Without a cart change the product is opened.
     */
    override fun onItemSelected(itemId: PostItem, isSelected: Boolean, count: Int) {
        val item = products.filter { it.id.toString() == itemId.id }

        // isSelected marks a cart change, with count as the new quantity. Otherwise the click
        // opens the product, as in onItemDeselected.
        if (isSelected) {
            val value = item[0]
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val data = AppDataStore.instance!!.getCartItems(requireContext())
            // The position of this product in the stored cart, matched by product id. It stays -1
            // when the product is not in the cart.
            var index = -1
            for (i in 0 until data.size) {
                if (data[i].value?.id == value.id) {
                    index = i
                    break
                }
            }

            // A count of 0 removes the entry at index. A product already in the cart gets its
            // quantity set to count. Otherwise a new cart item is built from the product.
            if (count == 0) {
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                AppDataStore.instance!!.removeCartItem(index, requireContext())
            } else if (index >= 0) {
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                AppDataStore.instance!!
                    .updateCartQuantity(value.id, requireContext(), count.toString())
            } else {
                val cartProductItem = CartProductItem()
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                val data = AppDataStore.instance!!.getDefaultData(requireContext())
                val pair = ConfigUtils.getDisplayPrices(value, data)
                cartProductItem.name = value.name.toString()
                // first is the regular price, empty unless on sale; second is the price paid.
                cartProductItem.oldPrice = pair.first
                cartProductItem.price = pair.second
                cartProductItem.quantity = count.toString()

                // Takes the medium size of the product's first image.
                cartProductItem.imageUrl = value.images!![0].medium
                cartProductItem.id = value.id
                cartProductItem.points = 0
                cartProductItem.stockStatus = value.stock_status
                cartProductItem.value = value
                cartProductItem.onSale = value.on_sale
                cartProductItem.originalProduct = value

                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                AppDataStore.instance!!.addToCart(requireContext(), cartProductItem)
            }
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            // Cart size after the change. A size of 0 hides the title bar count, and any other
            // size shows it and also updates the activity's cart badge.
            val size = AppDataStore.instance!!.getCartItems(requireContext()).size
            // The activity badge is updated only when the cart is not empty.
            if (size == 0) {
                binding.titleBarPosts.a(View.GONE, size.toString())
            } else {
                binding.titleBarPosts.a(View.VISIBLE, size.toString())
                (activity as HomeActivity).setCartBadge(size.toString())
            }
            // Removing observers first keeps a single BadgeUpdateObserver no matter how many cart
            // changes happen.
            cartViewModel.cartChanged.removeObservers(viewLifecycleOwner)
            cartViewModel.cartChanged.observe(
                viewLifecycleOwner,
                BadgeUpdateObserver(this)
            )
            loadingViewModel.isCouponRemoved.value = true
        } else if (item.size == 1)
            openProduct(item[0], itemId.id!!.toInt())
    }

    /**
     * Open the product in a web view or in a product detail fragment.
     */
    private fun openProduct(value: Value, id: Int) {
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val defaultData = AppDataStore.instance!!.getDefaultData(requireContext())
        val enableWebView = defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        // The web view is used only when enable_web_view_interface_bool is 1 and the product has a
        // non-empty permalink. Otherwise the product is recorded as recent and the detail screen
        // opens with product_id.
        if (enableWebView != null && enableWebView == 1 && !value.permalink.isNullOrEmpty()) {
            val fragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", value.permalink)
            fragment.arguments = bundle
            showFragment(fragment)
        }
        else {
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            AppDataStore.instance!!.addRecentProduct(requireContext(), value, "")
            val fragment = ProductDetailFragment()
            val bundle = Bundle()
            bundle.putInt("product_id", id)
            fragment.arguments = bundle
            showFragment(fragment)
        }
    }

    /**
     * Called when the loader should be hidden.
     */
    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Get the stock format string and Context.
     */
    override fun getStockFormat(): Pair<String, Context> {
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val settings = AppDataStore.instance!!.getSettings(requireContext())
        var stockFormat = ""
        // The last entry with id woocommerce_stock_format wins. If settings are null or no entry
        // matches, the format is an empty string.
        if (settings != null) for (i in settings.indices) {
            if (settings[i].id == "woocommerce_stock_format")
                stockFormat = settings[i].value.toString()
        }
        return Pair(
            stockFormat, requireContext()
        )
    }

    /**
     * Add products to the local list.
     */
    override fun addProducts(products_: List<Value>?) {
        // A null page adds nothing. Pages are appended, so earlier pages stay until the next
        // loadProducts clears the list.
        products.addAll(products_ ?: ArrayList())
    }
}
