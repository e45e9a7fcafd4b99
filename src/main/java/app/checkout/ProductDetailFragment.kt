/*
 * Shows one store product: photo pager, title, prices, stock label, HTML descriptions, attributes,
 * reviews, reward points, related products and the add-to-cart controls. onViewCreated reads the
 * stored default data and settings and binds any cached product at once. It then requests fresh
 * details, reviews, variations, related products and rewards through the view model and renders
 * each answer in a LiveData observer. bindProductDetails and bindVariationDetails both call
 * updateActionButtons, which decides the cart button's text and whether its click listener is
 * enabled. The cart lives in AppDataStore; adding to it refreshes the title-bar and activity
 * badges and flags the shared view models.
 */
package app.checkout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.melririo.android.ui.activities.HomeActivity
import app.base.BaseFragment
import app.base.SimpleListAdapter
import app.catalog.list.PostItem
import app.catalog.list.PostItemListener
import app.util.ServiceLocator
import app.dashboard.adapters.ClickDispatcher
import app.dashboard.adapters.ProductDetailPhotoAdapter
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.FragmentProductDetailsBinding
import app.repository.ProductDetailsRepository
import app.melririo.android.R
import app.ui.ColorSet
import app.ui.ColorStop
import app.util.AppUtils
import app.util.ConfigUtils
import app.util.EndActionAnimationListener2
import logging.Logger2
import app.viewmodel.CouponViewModel2
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.ProductDetailViewModel
import app.melririo.android.network.models.asyncDashboard.Attribute
import app.melririo.android.network.models.asyncDashboard.Image
import app.melririo.android.network.models.asyncDashboard.Value
import app.melririo.android.network.models.cart.CartProductItem
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.productDetail.ProductDetailsImageModel
import app.melririo.android.network.models.reviews.ReviewData
import app.melririo.android.network.models.rewards.RewardsData
import app.melririo.android.network.models.settings.SettingsData
import app.melririo.android.network.models.variations.VariationsData
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import listeners.ProductListListener
import java.util.Locale
import java.net.URLEncoder

/**
 * The fragment is its own title-bar, related-list and post-item listener, so views that receive
 * `this` call back into the methods below. viewModel.product holds the current product: observers
 * replace it, and matchVariationAttributes rewrites its id once a variation is chosen.
 */
class ProductDetailFragment : BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    PostItemListener, app.listeners.TitleBarListener, ProductListListener {

    /**
     * Set in onViewCreated before anything reads it. The theme, every API URL and the plugin list
     * come from it, so every method here assumes onViewCreated has already run.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Nullable because the settings read may give null; the settings loop in onViewCreated skips
     * entirely in that case.
     */
    private var settingsData: SettingsData? = null
    /**
     * Assigned only when a variations response succeeds. matchVariationAttributes filters it, so
     * that method depends on the variations having arrived first.
     */
    private lateinit var variationsList: VariationsData

    /**
     * Created in onViewCreated with an empty list; bindProductDetails swaps in each product's
     * images.
     */
    private lateinit var adapter: ProductDetailPhotoAdapter
    var variationAdapter: SimpleListAdapter<Attribute>? = null

    /**
     * Filled only by addProducts from the paginated related list and never cleared, so pages
     * accumulate. onItemDeselected looks up tapped items here by id.
     */
    private val relatedProducts = arrayListOf<Value>()
    val sharedViewModel: ProductDetailViewModel by activityViewModels()
    private val cartViewModel: CouponViewModel2 by activityViewModels()
    /**
     * Value of the woocommerce_stock_format setting, passed to ConfigUtils.getStockDetails; it
     * stays empty until the settings loop runs.
     */
    private var stockFormat: String = ""
    /**
     * Medium URL of the first product image, used as the cart item's image in
     * addToCartAndNavigate.
     */
    private var mainImageUrl = ""
    /**
     * These three flags start false and are set only by the settings loop in onViewCreated;
     * reviewsEnabled is only ever switched on there, never back off.
     */
    private var reviewsEnabled = false
    private var ratingEnabled = false
    private var redirectToCartAfterAdd = false
    private var isVariableProduct = false
    /**
     * Points computed by the rewards observer, kept only when a reward message is shown;
     * addToCartAndNavigate copies it into the cart item.
     */
    private var earnedPoints: Int = 0
    /**
     * Variation to bind when variations arrive: the opened product's own id when it is itself a
     * variation, otherwise its default variation id, or 0, which matches no variation.
     */
    private var selectedVariationId: Int = 0

    /**
     * Registers a back handler tied to this fragment's lifecycle. Inside HomeActivity the activity
     * decides what back does; in any other host one fragment-manager entry is popped. Any
     * exception, such as requireActivity failing on a detached fragment, is printed, and the press
     * is still treated as handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).onFragmentBackPressed(this@ProductDetailFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Wires the whole screen in a fixed order. defaultData and settings are read first because the
     * photo adapter, the visibility rules and every API URL come from them. Cached details are
     * bound before the settings loop runs, and the observers are registered after the requests.
     * LiveData hands a new observer its latest value, so answers to those requests are still
     * delivered.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // AppDataStore.instance is created on demand before each use. The same guard repeats
        // throughout the file, so no call depends on another having created the store first.
        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
        defaultData = AppDataStore.instance!!.getDefaultData(requireContext())

        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
        settingsData = AppDataStore.instance!!.getSettings(requireContext())
        // Marks images as loading on the activity-scoped view model, which is shared with other
        // fragments of the same activity.
        sharedViewModel.isLoadingImages.value = true

        // ✅ Hide/Show the cart quantity controls and Add to Cart button based on disable_login_signup_module setting
        val theme = defaultData.theme
        // Only a value of exactly 1 counts. A null theme, a missing setting or any other number
        // leaves the controls visible. The same test is repeated after product and button updates,
        // because those paths can make the controls visible again.
        val disableLoginSignup = theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 } == true

        if (disableLoginSignup) {
            // Setting is enabled (1) - Hide cart quantity controls and Add to Cart button
            binding.llCartCount.visibility = View.GONE
            binding.btnAddCart.visibility = View.GONE
        } else {
            // Setting is disabled (0) - Show cart quantity controls and Add to Cart button
            binding.llCartCount.visibility = View.VISIBLE
            binding.btnAddCart.visibility = View.VISIBLE
        }

        // The pager starts with no images; bindProductDetails fills it later.
        val imageList = arrayListOf<Image>()
        val currentData = defaultData
        // Tapping a photo opens the gallery at that index only when show_images_in_gallery is null
        // or 1. Any other value leaves the tap with no effect.
        adapter = ProductDetailPhotoAdapter(requireContext(), imageList, currentData) { index, gallery ->
            if (defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery == null) {
                sharedViewModel.productImage.value = ProductDetailsImageModel(index, gallery)
                showFragment(GalleryFragment())
            } else if (defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery == 1) {
                sharedViewModel.productImage.value = ProductDetailsImageModel(index, gallery)
                showFragment(GalleryFragment())
            }
        }

        binding.viewPager.adapter = adapter

        // Attaching the mediator creates one tab per pager page. The empty configuration callback
        // leaves the tabs without text or icons.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { _, _ -> }.attach()

        binding.ivBack.setOnClickListener(ButtonClickListener(this, 0))
        binding.ivCart.setOnClickListener(ClickDispatcher(12, this))

        // ✅ Use the product details cached in the data store if present
        try {
            AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
            // selectedProductDetails is a pair: first the product, second the chosen option. Any
            // exception here, such as nothing being cached, falls back to loading by the
            // product_id argument. A missing key loads id 0, and missing arguments load nothing.
            val details = AppDataStore.instance!!.selectedProductDetails
            viewModel.product = details.first
            viewModel.selectedOption = details.second
            bindProductDetails(viewModel.product)
        } catch (e: Exception) {
            // Fallback: fetch from API if no cached data
            arguments?.let { it ->
                it.getInt("product_id", 0).let { id ->
                    loadProductDetail(id)
                }
            }
        }
        // When opened from the bottom navigation, the title bar's left button becomes the menu if
        // HomeActivity enables it, otherwise none. Outside HomeActivity the cast throws, and the
        // catch keeps the default button.
        val bottomArg = arguments
        binding.amsTitleBar.setTitleVisibility(View.GONE)
        binding.amsTitleBar.setTitleBarListener(this)
        try {
            bottomArg?.let {
                if (it.containsKey("fromBottom") && it.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reads store settings by id. The cached bind above has already run, so it saw
        // reviewsEnabled, ratingEnabled and stockFormat at their defaults; binds from later
        // responses use the values set here. Non-string values are ignored, except for
        // ratingEnabled, which becomes false.
        settingsData?.forEach {
            Logger2.debug(ProductDetailFragment::class.java.name, it.id.toString())
            if (it.id == "woocommerce_enable_reviews") {
                if (it.value is String && it.value == "yes") {
                    reviewsEnabled = true
                }
            } else if (it.id == "woocommerce_enable_review_rating") {
                ratingEnabled = it.value is String && it.value == "yes"
            } else if (it.id == "woocommerce_stock_format") {
                if (it.value is String) {
                    stockFormat = it.value as String
                }
            } else if (it.id == "woocommerce_review_rating_verification_required") {
                if (it.value is String) {
                    // The write-review entry shows only when verification is "no"; any other
                    // string hides it.
                    if (it.value == "no") {
                        binding.llWriteReview.visibility = View.VISIBLE
                    } else {
                        binding.llWriteReview.visibility = View.GONE
                    }
                }
            } else if (it.id == "woocommerce_cart_redirect_after_add") {
                if (it.value is String) {
                    redirectToCartAfterAdd = it.value == "yes"
                }

            }
        }


        // The three review sections follow reviewsEnabled; a failed reviews response later hides
        // two of them again.
        AppUtils.setVisible(binding.llReviews, reviewsEnabled)
        AppUtils.setVisible(binding.viewReviews, reviewsEnabled)
        AppUtils.setVisible(binding.clSeeAllReviews, reviewsEnabled)
        // Everything below needs a product, so it runs only when the cached bind set one. When
        // only the product_id fallback ran, this block is skipped, and no reviews, related
        // products or variation selection are requested here.
        if (viewModel.isProductInitialized()) {
            if (reviewsEnabled) {
                loadProductReviews(viewModel.product.id)
            }
            // A null or 0 parent_id means the product is not a variation: it is loaded, and its
            // default variation is selected later. A non-zero parent_id means the opened product
            // is a variation: its id is remembered and the parent is loaded, so the variations
            // list that follows re-selects it. Example: variation 57 with parent 12 loads 12 and
            // selects 57.
            if (viewModel.product.parent_id != null) {
                if (viewModel.product.parent_id == 0) {
                    selectedVariationId = viewModel.product.ams_default_variation_id ?: 0
                    loadProductDetail(viewModel.product.id)
                } else {
                    selectedVariationId = viewModel.product.id
                    loadProductDetail(viewModel.product.parent_id!!)
                }
            } else {
                selectedVariationId = viewModel.product.ams_default_variation_id ?: 0
                loadProductDetail(viewModel.product.id)
            }


            // Related products appear only when show_related_products_bool is set and enabled;
            // when it is null, neither list's visibility is changed.
            val showRelated = defaultData.theme?.app_settings?.product_settings?.show_related_products_bool
            if (showRelated != null) {
                if (AppUtils.isEnabled(showRelated)) {
                    var filterBy =
                        defaultData.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page

                    // The default filter fetches exactly the product's related_ids through the
                    // products endpoint.
                    if (filterBy.isNullOrEmpty() || filterBy == "default") {
                        val relatedIds = viewModel.product.related_ids ?: listOf()
                        binding.productsView.visibility = View.GONE
                        binding.rvRelatedProducts.visibility = View.VISIBLE
                        // Builds a comma list with no trailing comma: ids [12, 34, 56] give
                        // "12,34,56", and no ids give an empty include value.
                        var string = ""
                        relatedIds.forEachIndexed { index, i ->
                            string += i.toString()
                            if (index != relatedIds.size - 1) {
                                string += ","
                            }
                        }
                        viewModel.relatedProductsFetch(
                            defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!! + "?include=$string"
                        )
                    } else {
                        // "featured" adds featured=true to the search; any other non-default value
                        // filters by category only.
                        var byFeatured = false
                        if (filterBy == "featured") {
                            byFeatured = true
                        }
                        binding.productsView.visibility = View.VISIBLE
                        binding.rvRelatedProducts.visibility = View.GONE
                        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                        // The sort order comes from the store settings through ConfigUtils and is
                        // sent as order and orderby.
                        val (orderBy, order) = ConfigUtils.getDefaultSortOrderForRequest(
                            AppDataStore.instance!!.getSettings(requireContext())
                        )
                        val categories = viewModel.product.categories
                        // Ids and names are joined with ", " and then URL-encoded, so categories
                        // 12 and 34 are sent as 12%2C+34. No categories send an empty value.
                        val cateId = URLEncoder.encode(categories?.joinToString(", ") { item -> item.id.toString() } ?: "", "UTF-8")
                        val cateName = URLEncoder.encode(categories?.joinToString(", ") { item -> item.name ?: "" } ?: "", "UTF-8")
                        var apiUrl =
                            "${defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl}" +
                                    "?" +
                                    "category=$cateId&" +
                                    "category_title=$cateName&" +
                                    "order=$order&" +
                                    "orderby=$orderBy"

                        if (byFeatured) {
                            apiUrl += "&featured=true"
                        }

                        // The paginated product view is configured and gets this fragment as its
                        // listener before loading starts.
                        binding.productsView.apply {
                            c(false)
                            e(true, true)
                            E?.visibility = View.GONE
                            setListener(this@ProductDetailFragment)
                            j()
                        }
                        // The view model holds the pagination request state: a limit of 20, the
                        // search URL as currentOption, and this fragment as listener. All of it is
                        // set before the two coroutines below are launched.
                        viewModel.apply {
                            selections = hashMapOf(
                                "limit" to 20
                            )
                            this.defaultData = this@ProductDetailFragment.defaultData
                            this.currentOption = apiUrl
                            this.listener = this@ProductDetailFragment
                        }

                        // Both jobs run in the fragment's lifecycleScope, so they are cancelled
                        // when the fragment is destroyed.
                        lifecycleScope.launch { relatedProductsPagination() }
                        lifecycleScope.launch { RelatedProductsPaginationJob2(this@ProductDetailFragment)(this) }
                    }
                } else {
                    binding.productsView.visibility = View.GONE
                    binding.rvRelatedProducts.visibility = View.GONE
                }
            }
        }

        // Points and rewards are fetched only when that plugin file is listed as active.
        // return@forEach ends only the current iteration, so the loop still visits the remaining
        // plugins; the flag stays true either way.
        var statePlugin = false
        defaultData.active_plugins.forEach {
            if (it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php") {
                statePlugin = true
                return@forEach
            }
        }

        if (statePlugin) {
            viewModel.pointsAndRewardsFetch(
                defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!
            )
        }

        binding.clSeeAllReviews.setOnClickListener(ViewClickListener(this, 0))
        binding.llWriteReview.setOnClickListener(ButtonClickListener(this, 1))
        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener(
            ScrollListener(
                1,
                this
            )
        )
        binding.ivSubtractQuantity.setOnClickListener(ViewClickListener(this, 1))

        binding.ivAddQuantity.setOnClickListener(ButtonClickListener(this, 2))


        // Reloads reviews for whatever product id another screen posts on the shared view model.
        sharedViewModel.reviewedProductId.observe(viewLifecycleOwner) {
            loadProductReviews(it)
        }

        // A fresh product replaces viewModel.product and is rebound. A variable product hides the
        // quantity row and cart button until a variation is bound, then fetches up to 100
        // variations. Any other product only reapplies the login-module rule, because
        // bindProductDetails may have made the buttons visible.
        viewModel.productLiveData.observe(viewLifecycleOwner) {
            if (it is ApiResult.Success) {
                val product = it.value as Value
                viewModel.product = product
                bindProductDetails(product)
                if (product.type == "variable") {
                    isVariableProduct = true
                    binding.llCartCount.visibility = View.GONE
                    binding.btnAddCart.visibility = View.GONE
                    viewModel.productVariationsFetch(
                        defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!! + "/" + viewModel.product.id + "/variations?per_page=100"
                    )
                } else {
                    // ✅ Check disable_login_signup_module setting for non-variable products
                    val theme = defaultData.theme
                    val disableLoginSignup = theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 } == true
                    if (disableLoginSignup) {
                        binding.llCartCount.visibility = View.GONE
                        binding.btnAddCart.visibility = View.GONE
                    }
                }
            }
        }

        // On success, stores the list, starts the view model's filtering with a
        // ProductVariationsSetup callback, and binds the variation whose id equals
        // selectedVariationId, if there is one. With selectedVariationId 0 nothing is bound and
        // the controls stay hidden. Failure hides the cart controls.
        viewModel.variationsLiveData.observe(viewLifecycleOwner) {
            if (it is ApiResult.Success) {
                variationsList = it.value as VariationsData
                viewModel.filterVariationsJob(viewModel.product, variationsList,
                    ProductVariationsSetup(this))
                val filtered = (it.value as List<Value>).filter { item ->
                    item.id == selectedVariationId
                }
                if (filtered.isNotEmpty())
                    bindVariationDetails(filtered[0])
            } else {
                binding.llCartCount.visibility = View.GONE
                binding.btnAddCart.visibility = View.GONE
            }

        }

        // A non-empty success shows a vertical list of the related items, an empty success changes
        // nothing, and a failure hides the section.
        viewModel.relatedProductsLiveData.observe(viewLifecycleOwner) {
            if (it is ApiResult.Success) {
                val listReviews = it.value as ArrayList<Value>
                if (listReviews.isNotEmpty()) {
                    binding.viewRelatedProducts.visibility = View.VISIBLE
                    binding.rvRelatedProducts.visibility = View.VISIBLE
                    binding.rvRelatedProducts.layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                    binding.rvRelatedProducts.adapter = SimpleListAdapter(
                        layoutId = R.layout.layout_item_related_product_linear,
                        dataSet = listReviews,
                        onBind = RelatedProductBinder(
                            this,
                            binding.rvRelatedProducts
                        )
                    )
                }
            } else {
                binding.viewRelatedProducts.visibility = View.GONE
                binding.rvRelatedProducts.visibility = View.GONE
            }
        }

        // The summary rating and stars come from the product's average_rating formatted through
        // "%.1f", not from the returned reviews. The list shows the reviews returned for the
        // three-per-page request made by loadProductReviews.
        viewModel.reviewsLiveData.observe(viewLifecycleOwner) {
            if (it is ApiResult.Success) {
                val listReviews = it.value as ReviewData
                binding.tvTotalRating.text =
                    AppUtils.formatDouble(viewModel.product.average_rating, "%.1f")
                        .toString()
                binding.rbProductRating.rating =
                    AppUtils.parseRating(viewModel.product.average_rating)
                binding.tvReviews.setOnClickListener(ButtonClickListener(this, 4))
                val linearLayoutManager = LinearLayoutManager(requireContext())
                binding.rvReviews.layoutManager = linearLayoutManager
                binding.rvReviews.setAdapter(
                    SimpleListAdapter(
                        layoutId = R.layout.layout_item_review,
                        dataSet = listReviews,
                        onBind = ReviewItemBinder
                    )
                )


            } else {
                binding.viewReviews.visibility = View.GONE
                binding.llReviews.visibility = View.GONE
            }

        }
        // Computes the points this product earns. When on sale, the base is a non-empty sale
        // price, else the regular price, else the price; a sale price of "0.0" leaves 0.0 and does
        // not fall through. When not on sale, only a non-"0.0" price is used. Parse failures leave
        // 0.0.
        viewModel.rewardsLiveData.observe(viewLifecycleOwner) { rewards ->
            if (rewards is ApiResult.Success) {
                val rewards1 = rewards.value as RewardsData
                val salePrice = viewModel.product.sale_price
                val regularPrice = viewModel.product.regular_price
                val price = viewModel.product.price

                val onSale = viewModel.product.on_sale

                var dPrice: Double = 0.0

                if (onSale) {
                    if (!salePrice.isNullOrEmpty()) {
                        if (salePrice != "0.0") {
                            try {
                                dPrice = salePrice.toDouble()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else if (!regularPrice.isNullOrEmpty()) {
                        try {
                            dPrice = regularPrice.toDouble()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (!price.isNullOrEmpty()) {
                        try {
                            dPrice = price.toDouble()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        print("Logic is wrong")
                    }
                } else {
                    if (!price.isNullOrEmpty()) {
                        if (price != "0.0") {
                            try {
                                dPrice = price.toDouble()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                val rewards =
                    rewards1.wc_points_rewards_earn_points_ratio
                val rounding =
                    rewards1.wc_points_rewards_earn_points_rounding

                // The earn ratio is split on ':' into a and b. Equal sides earn the price itself;
                // otherwise the price is divided by b / a. Example: ratio "1:2" gives 2.0 / 1.0 =
                // 2, so a price of 30.0 passes 15.0 to roundPoints with the rounding mode.
                val strLength = rewards.split(":")
                val firstVal = AppUtils.formatDouble(strLength[0], "%.2f")
                val sndVal = AppUtils.formatDouble(strLength[1], "%.2f")

                var points = 0
                if (firstVal == sndVal) {
                    points = AppUtils.roundPoints(dPrice, rounding)
                } else {
                    val ipts = sndVal / firstVal
                    points = AppUtils.roundPoints(dPrice / ipts, rounding)
                }

                // A _wc_points_earned meta entry overrides the computed value: an Int is used as
                // is, and a String is parsed with toInt.
                if (!viewModel.product.meta_data.isNullOrEmpty()) {
                    val filtered = viewModel.product.meta_data?.filter {
                        it.key == "_wc_points_earned"
                    }

                    if (!filtered.isNullOrEmpty()) {
                        val temp = filtered.first().value

                        if (temp is Int) {
                            points = temp
                        } else if (temp is String) {
                            points = temp.toInt()
                        }
                    }
                }


                // An empty message hides the rewards row and leaves earnedPoints unchanged.
                // Otherwise {points} and {points_label} are replaced with coloured HTML and
                // rendered with Html.fromHtml. Example: "Earn {points} {points_label}" with 15
                // points shows a green 15 followed by a bold green "Points".
                if (rewards1.wc_points_rewards_single_product_message.isEmpty()) {
                    binding.llRewards.visibility = View.GONE
                } else {
                    binding.llRewards.visibility = View.VISIBLE
                    var message = rewards1.wc_points_rewards_single_product_message
                    message = message.replace(
                        "{points}",
                        "<font color=#58d16c>$points</font>"
                    )
                    message = message.replace(
                        "{points_label}",
                        "<strong> <font color=#58d16c> Points </font></strong>"
                    )

                    val text = Html.fromHtml(
                        message, Html.FROM_HTML_MODE_COMPACT
                    )
                    binding.tvRewards.text = text
                    earnedPoints = points
                }
            } else {
                binding.llRewards.visibility = View.GONE
            }
        }

        // Sets the badges from the stored cart once at view creation; after that, the cartChanged
        // observer keeps them current.
        updateCartBadge()

        // Acts only on true. It recounts the stored cart exactly as updateCartBadge does.
        sharedViewModel.cartChanged.observe(viewLifecycleOwner) {
            if (it) {
                AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                val itemCount =
                    AppDataStore.instance!!.getCartItems(requireContext()).size
                if (itemCount == 0) {
                    binding.amsTitleBar.a(View.GONE, itemCount.toString())
                    (activity as HomeActivity).setCartBadge(itemCount.toString())
                } else {
                    binding.amsTitleBar.a(View.VISIBLE, itemCount.toString())
                    (activity as HomeActivity).setCartBadge(itemCount.toString())
                }
            }
        }

        val monetization = defaultData.theme?.app_monetization
        // Only the first ad entry is read, and only when the toggle is 1 and the ad list is
        // non-empty.
        if (monetization?.android?.product_detail_page_toggle == 1
            && defaultData.theme?.app_monetization?.android?.product_detail_page_ads.isNullOrEmpty().not()
        ) {

            val ads = defaultData.theme?.app_monetization?.android?.product_detail_page_ads?.first()
            // The ad unit and its containers are looked up, but no ad is loaded into them
            requireContext()
            val key = ads?.ad_unit_id
            val position = ads?.ad_position
            val topContainer = binding.rlAdTop
            val bottomContainer = binding.rlAdBottom
        }

    }

    /**
     * Renders a simple or parent product into the shared views and ends in updateActionButtons, so
     * it can run again whenever a fresher copy arrives. The adapter gets a copy of the image list.
     * A product without images clears the pager but keeps the previous mainImageUrl.
     */
    @SuppressLint("SetTextI18n")
    fun bindProductDetails(product: Value) {
        val images = product.images ?: arrayListOf()
        Logger2.debug("Adapter", "on list updated with list size ${images.size}")
        adapter.imageList = ArrayList(images)
        adapter.notifyDataSetChanged()
        if (!product.images.isNullOrEmpty()) {
            mainImageUrl = product.images!![0].medium
        }
        if (!product.name.isNullOrEmpty()) {
            // Names may contain HTML entities; fromHtml decodes them, and toString drops any
            // markup.
            binding.tvProductTitle.text = Html.fromHtml(product.name ?: "", 0).toString()
        }
        // getDisplayPrices returns (old, current). The old price is struck through only when it is
        // non-empty and the product is on sale. Assigning paintFlags replaces the view's other
        // paint flags.
        val prices = ConfigUtils.getDisplayPrices(product, defaultData)

        if (prices.first.isNotEmpty() && product.on_sale) {
            binding.tvOldPrice.visibility = View.VISIBLE
            binding.tvOldPrice.apply {
                paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                text = ConfigUtils.formatPrice(requireContext(), prices.first)
            }
        } else {
            binding.tvOldPrice.visibility = View.GONE
        }
        binding.tvNewPrice.text = ConfigUtils.formatPrice(requireContext(), prices.second)

        val (stockText, inStock) = ConfigUtils.getStockDetails(requireContext(), product, stockFormat)

        // An empty stock text leaves tvQuantity as it was; otherwise the colour set depends on
        // inStock.
        if (!stockText.isNullOrEmpty()) {
            if (inStock) {
                showInStockMessage(stockText)
            } else {
                showOutOfStockMessage(stockText)
            }
        }

        // Stars and count need both review settings. A null or unparsable average_rating shows 0
        // stars.
        if (reviewsEnabled && ratingEnabled) {
            binding.rbProduct.visibility = View.VISIBLE
            binding.tvReviewCount.visibility = View.VISIBLE
            var rating = 0.0f
            try {
                rating = product.average_rating!!.toFloat()
            } catch (e: Exception) {
            }
            binding.rbProduct.rating = rating
            binding.tvReviewCount.text = "(${product.rating_count})"
        } else {
            binding.rbProduct.visibility = View.GONE
            binding.tvReviewCount.visibility = View.GONE
        }

        setHtmlContent(binding.webShortDescription, product.short_description)

        // The short description is always loaded, even when empty; the long description section is
        // hidden when it is empty.
        if (product.description.isNotEmpty()) {
            binding.webLongDescription.visibility = View.VISIBLE
            binding.viewLongDescription.visibility = View.VISIBLE
            setHtmlContent(binding.webLongDescription, product.description)
        } else {
            binding.webLongDescription.visibility = View.GONE
            binding.viewLongDescription.visibility = View.GONE
        }

        // When show_additional_information_bool is null, nothing here runs and the section keeps
        // its layout default. Only visible attributes with options get a row, and the container is
        // cleared first so rebinding does not duplicate rows.
        defaultData.theme?.app_settings?.product_settings?.show_additional_information_bool?.let {
            if (AppUtils.isEnabled(it)) {
                if (product.attributes.isNullOrEmpty()) {
                    binding.llAdditionalInfo.visibility = View.GONE
                    binding.viewAdditionalInfo.visibility = View.GONE
                } else {
                    binding.viewAdditionalInfo.visibility = View.VISIBLE
                    binding.llAdditionalInfo.visibility = View.VISIBLE
                    binding.llAdditionalInfoContainer.removeAllViews()
                    product.attributes!!.forEach { attribute ->
                        if (attribute.visible && attribute.options.isNotEmpty()) {
                            val attLayout = layoutInflater.inflate(
                                R.layout.layout_item_addition_info,
                                binding.llAdditionalInfoContainer,
                                false
                            )
                            binding.llAdditionalInfoContainer.addView(attLayout)

                            val tvLabel = attLayout.findViewById<TextView>(R.id.tv_label)
                            val tvDescription =
                                attLayout.findViewById<TextView>(R.id.tv_description)
                            tvLabel.text = attribute.name.toString()
                            val list = attribute.options
                            // A setting of 1 lists options one per line, otherwise they are
                            // comma-separated; options [" Red", "Blue "] become "Red, Blue".
                            val separator =
                                if (defaultData.theme?.app_settings?.product_settings?.show_additional_information_as_list_on_detail_page != null &&
                                    defaultData.theme?.app_settings?.product_settings?.show_additional_information_as_list_on_detail_page == 1
                                ) {
                                "\n"
                            } else {
                                ", "
                            }

                            tvDescription.text = list.joinToString(separator) { option ->
                                option.trim()
                            }
                        }
                    }
                }
            } else {
                binding.llAdditionalInfo.visibility = View.GONE
                binding.viewAdditionalInfo.visibility = View.GONE
            }
        }

        // The SKU row shows only when the product has a non-empty SKU.
        if (product.sku.isNullOrEmpty()) {
            binding.clSku.visibility = View.GONE
        } else {
            binding.clSku.visibility = View.VISIBLE
            binding.tvSkuValue.text = product.sku
        }

        updateActionButtons(product)
    }

    /**
     * The repository returned here wraps the ApiService registered in ServiceLocator.
     */
    override fun createViewModelFactory() = ProductDetailsRepository(
        ServiceLocator.get(ApiService::class.java) as ApiService
    )

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentProductDetailsBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = ProductDetailsViewModel::class.java

    /**
     * The list, refresh and error callbacks below do nothing on this screen.
     */
    fun onMessage(msg: String) {}

    override fun onRefresh() {}

    override fun onEmptyStateShown() {}

    override fun onLoadMore() {}

    fun onDataLoaded() {}

    fun onDataError() {}

    fun onListEmpty() {}

    override fun onRetry() {}

    override fun onItemSelected(itemId: PostItem, isSelected: Boolean, selectedPosition: Int) {}

    /**
     * Opens a tapped related product. The tap's id string must match exactly one entry in
     * relatedProducts and must parse as an Int. If enable_web_view_interface_bool is null, not 1,
     * or the product has no permalink, the product is added to recents and a new
     * ProductDetailFragment opens with product_id. If it is 1 and a permalink exists, the
     * permalink opens in a WebViewFragment and nothing is added to recents.
     */
    override fun onItemDeselected(itemId: PostItem) {
        val filtered = relatedProducts.filter {
            it.id.toString() == itemId.id
        }
        if (filtered.size == 1) {
            val value = filtered[0]
            itemId.id!!.toInt().let { id ->
                AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                val enableWebInterface =
                    AppDataStore.instance!!.getDefaultData(
                        requireContext()
                    ).theme?.app_settings?.product_settings?.enable_web_view_interface_bool
                if (enableWebInterface == null) {
                    AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                    AppDataStore.instance!!.addRecentProduct(requireContext(), value, "")
                    val productDetailFragment = ProductDetailFragment()
                    val b = Bundle()
                    b.putInt("product_id", id)
                    productDetailFragment.arguments = b
                    showFragment(productDetailFragment)
                } else {
                    AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                    AppDataStore.instance!!.getDefaultData(
                        requireContext()
                    ).theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let {
                        if (it == 1 && !value.permalink.isNullOrEmpty()) {
                            val webViewFragment = WebViewFragment()
                            val b = Bundle()
                            b.putString("url", value.permalink)
                            webViewFragment.arguments = b
                            showFragment(webViewFragment)
                            return
                        }
                        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                        AppDataStore.instance!!.addRecentProduct(requireContext(), value, "")
                        val productDetailFragment = ProductDetailFragment()
                        val b = Bundle()
                        b.putInt("product_id", id)
                        productDetailFragment.arguments = b
                        showFragment(productDetailFragment)
                    }
                }

            }
        }
    }

    override fun hideProgress() {}

    /**
     * Appends each page of related products and sizes their container: 350 px per item for 1 to 4
     * items (3 items give 1050), otherwise 600 dp. The section is hidden only when nothing has
     * arrived yet and this page is empty; with zero items the height still falls through to 600
     * dp.
     */
    override fun addProducts(list: List<Value>?) {
        if ((list.isNullOrEmpty() && relatedProducts.isEmpty())) {
            binding.llRelatedProducts.visibility = View.GONE
        }
        relatedProducts.addAll(list ?: arrayListOf())

        val params = binding.llRelatedProducts.layoutParams
        when (relatedProducts.size) {
            1 -> params.height = 350
            2 -> params.height = 700
            3 -> params.height = 1050
            4 -> params.height = 1400
            else -> params.height = ConfigUtils.dpToPx(requireContext(), 600f)
        }

        binding.llRelatedProducts.layoutParams = params
    }


    /**
     * Both stock helpers write to tvQuantity and differ only in colours. addToCartAndNavigate
     * reads the text colour back to decide inStock, so the in-stock colour has to stay distinct
     * from the out-of-stock one.
     */
    fun showOutOfStockMessage(stockStatus: String) {
        val view = binding.tvQuantity
        if (stockStatus.isNotEmpty())
            view.visibility = View.VISIBLE
        else
            view.visibility = View.GONE

        view.text = stockStatus
        view.setTextColor(requireContext().getColor(R.color.out_of_stock))
        view.setBackgroundColor(requireContext().getColor(R.color.out_of_stock_bg))
    }

    fun showInStockMessage(stockStatus: String) {
        val view = binding.tvQuantity
        if (stockStatus.isNotEmpty())
            view.visibility = View.VISIBLE
        else
            view.visibility = View.GONE

        view.text = stockStatus
        view.setTextColor(requireContext().getColor(R.color.in_stock))
        view.setBackgroundColor(requireContext().getColor(R.color.in_stock_bg))
    }

    /**
     * Chooses the cart button's text, colour and enabled state, and the quantity row's visibility,
     * for the product passed in. The first matching rule wins: no price at all; external with a
     * URL; external without one; no status; a status other than publish; not purchasable; not out
     * of stock; out of stock. isButtonEnabled goes to CartButtonClickListener, so a greyed button
     * stays on screen but is marked disabled.
     */
    fun updateActionButtons(product: Value) {
        var isButtonEnabled = true

        val priceEmpty = product.price.isNullOrEmpty()
        val regularPriceEmpty = product.regular_price.isNullOrEmpty()
        val salePriceEmpty = product.sale_price.isNullOrEmpty()

        if (priceEmpty && regularPriceEmpty && salePriceEmpty) {
            binding.llCartCount.visibility = View.GONE

            // This branch reads type and external_url from viewModel.product, while the branches
            // below read the product argument; during variation binding these are different
            // objects.
            if (viewModel.product.type == "external" && viewModel.product.external_url.length > 0) {
                if (!product.button_text.isNullOrEmpty()) {
                    binding.btnAddCart.setButtonText(product.button_text)
                } else {
                    binding.btnAddCart.setButtonText(getString(R.string.buy_product))
                }
            } else {
                if (product.type == "external") {
                    binding.btnAddCart.visibility = View.GONE
                } else {
                    binding.btnAddCart.visibility = View.VISIBLE
                }
                binding.btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                // A single grey stop at offset 1 builds the unavailable background; the same block
                // is repeated for each unavailable case below.
                val stops = mutableListOf<ColorStop>()
                stops.add(ColorStop().apply {
                    color = "#a1a1a1"
                    offset = 1f
                })
                val bg = ColorSet.Builder.apply {
                    startOffset = 0f
                    orientation = 1
                    this.stops = stops
                }.build()
                binding.btnAddCart.c(bg, 2f)
                isButtonEnabled = false
            }

        } else {
            binding.btnAddCart.visibility = View.VISIBLE

            // purchasable may arrive as a String, Int or Boolean. Only "1", 1 or true count, and
            // null or any other type is not purchasable.
            val isPurchasable = when (product.purchasable) {
                is String -> product.purchasable == "1"
                is Int -> product.purchasable == 1
                is Boolean -> product.purchasable as Boolean
                else -> false
            }

            if (product.type == "external" && product.external_url.length > 0) {
                binding.llCartCount.visibility = View.GONE
                if (!product.button_text.isNullOrEmpty()) {
                    binding.btnAddCart.setButtonText(product.button_text)
                } else {
                    binding.btnAddCart.setButtonText(getString(R.string.buy_product))
                }
            } else if (product.type == "external") {
                binding.btnAddCart.visibility = View.GONE
                binding.llCartCount.visibility = View.GONE
                isButtonEnabled = false
            } else if (product.status == null) {
                binding.llCartCount.visibility = View.GONE
                binding.btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                val stops = mutableListOf<ColorStop>()
                stops.add(ColorStop().apply {
                    color = "#a1a1a1"
                    offset = 1f
                })
                val bg = ColorSet.Builder.apply {
                    startOffset = 0f
                    orientation = 1
                    this.stops = stops
                }.build()
                binding.btnAddCart.c(bg, 2f)
                isButtonEnabled = false
            } else if (product.status != "publish") {
                binding.llCartCount.visibility = View.GONE
                binding.btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                val stops = mutableListOf<ColorStop>()
                stops.add(ColorStop().apply {
                    color = "#a1a1a1"
                    offset = 1f
                })
                val bg = ColorSet.Builder.apply {
                    startOffset = 0f
                    orientation = 1
                    this.stops = stops
                }.build()
                binding.btnAddCart.c(bg, 2f)
                isButtonEnabled = false
            } else if (!isPurchasable) {
                binding.llCartCount.visibility = View.GONE
                binding.btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                val stops = mutableListOf<ColorStop>()
                stops.add(ColorStop().apply {
                    color = "#a1a1a1"
                    offset = 1f
                })
                val bg = ColorSet.Builder.apply {
                    startOffset = 0f
                    orientation = 1
                    this.stops = stops
                }.build()
                binding.btnAddCart.c(bg, 2f)
                isButtonEnabled = false
            } else if (product.stock_status != "outofstock") {
                if (viewModel.product.sold_individually == true) {
                    binding.llCartCount.visibility = View.GONE
                    binding.btnAddCart.setButtonText(getString(R.string.add_to_cart))
                } else {
                    binding.llCartCount.visibility = View.VISIBLE
                    Logger2.debug("-------------Locale-----------",Locale.getDefault().toString())
                    binding.btnAddCart.setButtonText(getString(R.string.add_to_cart))
                }
            } else {
                binding.llCartCount.visibility = View.GONE
                binding.btnAddCart.setButtonText(getString(R.string.out_of_stock))
                val stops = mutableListOf<ColorStop>()
                stops.add(ColorStop().apply {
                    color = "#a1a1a1"
                    offset = 1f
                })
                val bg = ColorSet.Builder.apply {
                    startOffset = 0f
                    orientation = 1
                    this.stops = stops
                }.build()
                binding.btnAddCart.c(bg, 2f)
                isButtonEnabled = false
            }
        }

        // ✅ Apply disable_login_signup_module setting (hide buttons if enabled)
        val theme = defaultData.theme
        val disableLoginSignup = theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 } == true
        if (disableLoginSignup) {
            binding.llCartCount.visibility = View.GONE
            binding.btnAddCart.visibility = View.GONE
        }

        // The listener is replaced on every call, so it always carries the latest product and
        // enabled flag.
        binding.btnAddCart.setOnClickListener(
            CartButtonClickListener(
                isButtonEnabled,
                this,
                product
            )
        )
    }

    /**
     * Shows a chosen variation's price, stock, buttons and own description, while the parent's
     * title, images and long description stay. The struck price uses on_sale from
     * viewModel.product, not from the variation.
     */
    fun bindVariationDetails(product: Value) {

        val prices = ConfigUtils.getDisplayPrices(product, defaultData)

        if (prices.first.isNotEmpty() && viewModel.product.on_sale) {
            binding.tvOldPrice.visibility = View.VISIBLE
            binding.tvOldPrice.apply {
                paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                text = ConfigUtils.formatPrice(requireContext(), prices.first)
            }
        } else {
            binding.tvOldPrice.visibility = View.GONE
        }
        binding.tvNewPrice.text = ConfigUtils.formatPrice(requireContext(), prices.second)


        val (stockText, inStock) = ConfigUtils.getStockDetails(requireContext(), product, stockFormat)

        if (!stockText.isNullOrEmpty()) {
            if (inStock) {
                showInStockMessage(stockText)
            } else {
                showOutOfStockMessage(stockText)
            }
        }
        updateActionButtons(product)

        if (product.description.isNotEmpty()) {
            binding.viewVariableDescription.visibility = View.VISIBLE
            binding.webVariableDescription.visibility = View.VISIBLE
            setHtmlContent(binding.webVariableDescription, product.description)
        } else {
            binding.viewVariableDescription.visibility = View.GONE
            binding.webVariableDescription.visibility = View.GONE
        }

    }

    /**
     * Wraps a product HTML fragment in a page with fixed CSS and loads it into the WebView. The
     * viewport width is a third of the screen minus 10 px: on a 1080 px screen, 1080 / 3 - 10 =
     * 350. Brackets are removed one character at a time, so "[b]Sale[/b]" becomes "bSale/b". The
     * CSS caps media and table widths at 100% and sets a 14px body font.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setHtmlContent(webView: WebView, content: String) {

        val displayMetrics: DisplayMetrics = resources.displayMetrics
        val screenWidth: Int = displayMetrics.widthPixels
        val imageSize = screenWidth / 3 - 10
        // The '[' and ']' characters are left out of the shown text
        var body = ""
        for (ch in content) {
            if (ch == '[' || ch == ']') {
                continue
            }
            body += ch
        }
        // JavaScript is enabled, so scripts inside the description HTML run in this WebView.
        webView.settings.javaScriptEnabled = true
        val data = buildString {
            append("<style>\n")
            append("                                                @font-face\n")
            append("                                                {\n")
            append("                                                    font-family: 'Poppins-Light';\n")
            append("                                                    src: local('Poppins-Light'),url('Poppins-Light.ttf') format('opentype');\n")
            append("                                                    font-weight: normal;\n")
            append("                                                }\n")
            append("                                                \n")
            append("                                                a\n")
            append("                                                {\n")
            append("                                                    text-decoration:none !important;\n")
            append("                                                    color:blue !important;\n")
            append("                                                    \n")
            append("                                                }\n")
            append("                                                img\n")
            append("                                                {\n")
            append("                                                    max-width: 100%;\n")
            append("                                                    height: auto;\n")
            append("                                                }\n")
            append("                                                image\n")
            append("                                                {\n")
            append("                                                    max-width: 100%;\n")
            append("                                                    height: auto;\n")
            append("                                                }\n")
            append("                                                object\n")
            append("                                                {\n")
            append("                                                    max-width: 100%;\n")
            append("                                                    height: auto;\n")
            append("                                                }\n")
            append("                                                video\n")
            append("                                                {\n")
            append("                                                    max-width:  100% !important;;\n")
            append("                                                    height: auto;\n")
            append("                                                }\n")
            append("                                                div\n")
            append("                                                {\n")
            append("                                                    max-width:  100% !important;;\n")
            append("                                                    height: auto;\n")
            append("                                                }\n")
            append("                                                table\n")
            append("                                                {\n")
            append("                                                    max-width: 100% !important;\n")
            append("                                                    height: auto;\n")
            append("                                                }\n")
            append("                                                tbody\n")
            append("                                                {\n")
            append("                                                    max-width: 100% !important;\n")
            append("                                                    height: auto;\n")
            append("                                                }\n")
            append("                                                td\n")
            append("                                                {\n")
            append("                                                    max-width: 100% !important;\n")
            append("                                                    height: auto;\n")
            append("                                                }\n")
            append("                                                iframe\n")
            append("                                                {\n")
            append("                                                    max-width: 100%;\n")
            append("                                                    width:100% !important;\n")
            append("                                                    \n")
            append("                                                }\n")
            append("                                                \n")
            append("                                                body\n")
            append("                                                {\n")
            append("                                                    font-family:Poppins-Light !important;font-size:14px !important;color: #000000;\n")
            append("                                                    font-weight: normal !important;\n")
            append("                                                    letter-spacing: normal !important;\n")
            append("                                                    margin: 0;\n")
            append("                                                    \n")
            append("                                                }\n")
            append("                                                \n")
            append("                                                ul\n")
            append("                                                {\n")
            append("                                                    padding-left:15px!important\n")
            append("                                                    \n")
            append("                                                }\n")
            append("                                                </style> <HTML><HEAD><meta name=\"viewport\" content=\"width=")
            append(imageSize)
            append("px")
            append(", initial-scale=1.0, shrink-to-fit=no\"></HEAD><BODY>")
            append(body)
            append("</BODY></HTML>")
        }
        Log.i("Base Library",data)
        // The page is loaded inline with a null base URL; the client set next redirects every link
        // tap.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
        webView.setWebViewClient(ProductWebViewClient())
    }

    /**
     * Intercepts navigation inside the description views. Any request URL opens in a new
     * WebViewFragment, and returning true keeps the embedded WebView on its page. A null request
     * opens nothing but is still blocked.
     */
    inner class ProductWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest?
        ): Boolean {

            request?.url?.let { url ->
                val webViewFragment = WebViewFragment()
                val b = Bundle()
                b.putString("url", url.toString())
                webViewFragment.arguments = b
                showFragment(webViewFragment)
            }
            return true
        }
    }

    /**
     * Writes a quantity for a product straight into the stored cart, matching entries by product
     * id. Quantity 0 calls removeCartItem with the index found. An existing entry gets its
     * quantity updated. A new entry is built from the display prices with 0 points. Badges and
     * cartViewModel.cartUpdated are refreshed afterwards, but sharedViewModel.cartChanged is not
     * set here.
     */
    fun addOrUpdateCartItem(value: Value, quantity: Int) {
        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()

        val items = AppDataStore.instance!!.getCartItems(requireContext())
        val index = items.indexOfFirst { cp -> cp.value?.id == value.id }
        if (quantity == 0) {
            AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
            AppDataStore.instance!!.removeCartItem(index, requireContext())
        } else {
            if (index >= 0) {
                AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                AppDataStore.instance!!.updateCartQuantity(
                    value.id,
                    requireContext(),
                    quantity.toString()
                )
            } else {
                val item = CartProductItem()

                AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                val data = AppDataStore.instance!!.getDefaultData(requireContext())

                val prices = ConfigUtils.getDisplayPrices(value, data)
                item.name = value.name.toString()
                // first is the regular price, shown struck only when on sale; second is the price paid.
                item.oldPrice = if (prices.first.isEmpty()) "" else ConfigUtils.formatPrice(requireContext(), prices.first)
                item.price = ConfigUtils.formatPrice(requireContext(), prices.second)
                item.quantity = quantity.toString()
                // A product without images is stored with an empty image URL.
                item.imageUrl = value.images?.firstOrNull()?.medium ?: ""
                item.id = value.id

                item.points = 0
                item.stockStatus = value.stock_status
                item.value = value
                item.onSale = value.on_sale
                item.originalProduct = value

                AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
                AppDataStore.instance!!.addToCart(
                    requireContext(),
                    item
                )
            }
        }
        updateCartBadge()
        cartViewModel.cartUpdated.value = true
    }

    /**
     * Adds the product as it is shown on screen: name, prices, quantity and stock text are read
     * from the views, not the model, so they match the last render. For a variable product, the
     * cart id is the parent id and variationId is the variation's id.
     */
    fun addToCartAndNavigate(value: Value) {
        val item = CartProductItem()
        item.name = binding.tvProductTitle.text.toString()
        item.oldPrice = binding.tvOldPrice.text.toString()
        item.price = binding.tvNewPrice.text.toString()
        item.quantity = binding.tvProductQuantity.text.toString()
        item.imageUrl = mainImageUrl
        if (viewModel.product.type == "variable") {
            item.id = viewModel.product.parent_id ?: 0
            item.variationId = value.id.toString()
        } else {
            item.id = value.id
        }
        item.points = earnedPoints
        item.stockStatus = binding.tvQuantity.text.toString()
        // inStock is recovered from the tvQuantity colour that showInStockMessage set.
        item.inStock = binding.tvQuantity.currentTextColor == requireContext().getColor(R.color.in_stock)
        item.stockStatusVisible = binding.tvQuantity.visibility == View.VISIBLE
        item.value = value
        item.ratingCount = viewModel.product.rating_count
        item.averageRating = viewModel.product.average_rating ?: ""
        item.onSale = value.on_sale
        item.originalProduct = viewModel.product
        // Selected attributes become one string: [(Color, Red), (Size, M)] gives "Color : Red,
        // Size : M".
        item.attributes = viewModel.attributePairs.joinToString(
            separator = ", ",
            transform = { it.first + " : " + it.second })

        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
        AppDataStore.instance!!.addToCart(
            requireContext(),
            item
        )
        // Both shared view models are flagged and the badges are recounted before any navigation.
        sharedViewModel.cartChanged.value = true
        updateCartBadge()
        cartViewModel.cartUpdated.value = true
        // With the redirect setting on, the cart opens. Otherwise the bottom panel slides up from
        // its own height to 0 over 500 ms, and fillAfter keeps it at the end position.
        // ShowBottomViewAction runs when the animation ends, and the panel's close and view-cart
        // buttons get their listeners.
        if (redirectToCartAfterAdd) {
            showFragment(CartFragment())
        } else {
            binding.bottomView.root.visibility = View.VISIBLE
            val bottom = binding.bottomView.clMain
            val animationAction = ShowBottomViewAction(this)
            bottom.visibility = View.VISIBLE
            val animate = TranslateAnimation(0f, 0f, bottom.height.toFloat(), 0f)
            val animationListener = EndActionAnimationListener2(animationAction)
            animate.setAnimationListener(animationListener)
            animate.duration = 500
            animate.fillAfter = true
            bottom.startAnimation(animate)

            binding.bottomView.ivClose.setOnClickListener(ViewClickListener(this, 2))
            binding.bottomView.btnContinue.setButtonText(
                getString(R.string.view_cart).uppercase()
            )
            binding.bottomView.btnContinue.setOnClickListener(ButtonClickListener(this, 3))
        }
    }

    /**
     * The title-bar count is hidden at zero, while the activity badge is always set. The cast
     * requires a HomeActivity host.
     */
    fun updateCartBadge() {
        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()

        val itemCount =
            AppDataStore.instance!!.getCartItems(requireContext()).size

        if (itemCount == 0) {
            binding.amsTitleBar.a(View.GONE, itemCount.toString())
        } else {
            binding.amsTitleBar.a(View.VISIBLE, itemCount.toString())
        }

        (activity as HomeActivity).setCartBadge(itemCount.toString())
    }

    /**
     * Only the cart button reacts, opening CartFragment. Left-button clicks go to
     * setTitleBarButton with this fragment.
     */
    override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {
        if (button == AMSTitleBar.RightButton.CART) {
            showFragment(CartFragment())
        }
    }

    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {
        setTitleBarButton(button, this)
    }

    override fun onTitleBarTextChanged(text: String) {}

    override fun onTitleBarSearchClick() {}

    override fun onTitleBarTitleClick() {}

    /**
     * Requests details for the id; appending the current time in milliseconds makes every request
     * URL different. The answer arrives in productLiveData.
     */
    fun loadProductDetail(id: Int) {
        viewModel.productDetailsFetch(
            defaultData.api_version_info?.api_ams_wc_get_product_details?.apiUrl!! + "/" + id + "?timestamp=${System.currentTimeMillis()}"
        )
    }

    /**
     * Requests three reviews per page for the product id; the result arrives in reviewsLiveData.
     */
    fun loadProductReviews(id: Int) {
        val map2 = hashMapOf<String, Any>().apply {
            put("per_page", 3)
            put("product_id", id)
        }
        viewModel.productReviewsFetch(
            defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!,
            map2
        )
    }

    /**
     * Scans the stored settings afresh instead of using the stockFormat field. The last
     * woocommerce_stock_format entry wins and its value goes through toString; with no settings,
     * the format is empty.
     */
    override fun getStockFormat(): Pair<String, Context> {
        AppDataStore.instance = AppDataStore.instance ?: AppDataStore()

        var inStockFormat = ""
        val settingsData = AppDataStore.instance!!.getSettings(requireContext())
        if (settingsData != null) {
            for (i in settingsData.indices) {
                if (settingsData[i].id == "woocommerce_stock_format") {
                    inStockFormat = settingsData[i].value.toString()
                }
            }
        }
        return Pair(inStockFormat, requireContext())
    }

    /**
     * Narrows the variation attribute maps by one chosen attribute per recursive step. Each step
     * keeps the maps that hold the pair at index, then recurses with index + 1. Past the last
     * attribute, the first remaining map's "ID" must be an Int that matches a loaded variation.
     * Example: (Color, Red) then (Size, M) keep only maps with both pairs, and the first one's ID
     * picks the variation. An empty list binds nothing.
     */
    fun matchVariationAttributes(
        index: Int,
        attributes: ArrayList<Pair<String, String>>,
        list: ArrayList<HashMap<String, Any>>
    ) {
        if (index >= attributes.size) {
            // All attributes matched, find variation
            if (list.isNotEmpty()) {
                val matchedVariations = variationsList.filter { variation ->
                    val id = list[0]["ID"]
                    id is Int && variation.id == id
                }
                if(matchedVariations.isNotEmpty()){
                    // The parent id is recorded only the first time, so later selections still
                    // point at the original product while product.id takes the variation's id.
                    if (viewModel.product.parent_id == null || viewModel.product.parent_id == 0) {
                        viewModel.product.parent_id=viewModel.product.id
                    }
                    viewModel.product.id = matchedVariations[0].id
                    bindVariationDetails(matchedVariations[0])

                }
            }
            return
        }

        val key = attributes[index].first
        val value = attributes[index].second

        // Keep the attribute maps that contain the current key and value
        val filtered = list.filter { attributeMap ->
            attributeMap.any { (k, v) ->
                k == key && v == value
            }
        }

        Logger2.debug(ProductDetailFragment::class.java.name, "Iteration $index: $filtered")
        // Each step passes a new list to the next, so the caller's list is not changed, and the
        // recursion depth equals the attribute count.
        matchVariationAttributes(index + 1, attributes, ArrayList(filtered))
    }
}
