/*
 * Builds a server-driven home screen. loadDashboard asks the HomeViewModel for the dashboard, and
 * the observer set up in onViewCreated clears llContainer. It then appends one section for each
 * enabled entry in position order, using inflateSection for the section and addSeparator after it.
 * Colours, buttons and click targets come from the DefaultData in AppDataStore, while the store's
 * settings decide whether ratings show and how stock text is worded. The recently viewed and cart
 * sections keep their adapter and parent layout in fields, so observers on the activity-scoped
 * ProductDetailViewModel can reload them from AppDataStore later. Title bar buttons, social icons
 * and the shared bindDiscountBadge helper complete the screen.
 */
package app.checkout

import android.annotation.SuppressLint
import android.app.ActionBar
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import app.base.BaseFragment
import app.base.BaseRepository
import app.base.SimpleListAdapter
import app.dashboard.adapters.BlogBannerAdapter
import app.dashboard.adapters.BlogCategoriesAdapter
import app.dashboard.adapters.ItemClickListener
import app.dashboard.adapters.PagesAdapter
import app.dashboard.adapters.PopularBlogAdapter
import app.dashboard.adapters.ProductCategoriesAdapter
import app.dashboard.adapters.RecentBlogsAdapter
import app.dashboard.adapters.DispatchClickListener
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.HomeFragmentBinding
import app.repository.HomeRepository
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.DashboardDataItem
import app.melririo.android.network.models.asyncDashboard.Value
import app.melririo.android.network.models.cart.CartProductItem
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.ui.activities.HomeActivity
import app.util.AppUtils
import app.util.ConfigUtils
import app.util.ServiceLocator
import app.listeners.TitleBarListener
import app.utils.ViewUtils
import app.viewmodel.HomeViewModel
import app.viewmodel.ProductDetailViewModel
import fragments.PostDetailFragment
import fragments.ProductListFragment

import com.appmysite.baselibrary.composeview.AmsComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Home screen fragment that is its own title bar listener and its own click listener for the
 * social icons. onViewCreated must run first: it loads defaultData and the settings fields, and
 * every section builder, click handler and bindDiscountBadge reads them. Sections are only ever
 * added from the dashboard observer, one after another, so their order on screen is the order of
 * the sorted dashboard list.
 */
class HomeFragment : BaseFragment<HomeViewModel, HomeFragmentBinding, BaseRepository>(), TitleBarListener,
    View.OnClickListener {

    /**
     * When true, review UI is shown. It is set from woocommerce_enable_reviews when that entry
     * exists.
     */
    var reviewsEnabled: Boolean = false
    /**
     * Value of the woocommerce_stock_format setting, passed unchanged to every
     * ConfigUtils.getStockDetails call on this screen; it stays "" when the settings hold no such
     * entry or cannot be read.
     */
    var stockFormat: String = ""
    /**
     * Assigned at the start of onViewCreated from AppDataStore.getDefaultData; reading it before
     * then throws UninitializedPropertyAccessException, which matters for any method here called
     * from outside the view lifecycle.
     */
    lateinit var defaultData: DefaultData
    /**
     * Assigned only by addRecentProductsSection, so it stays uninitialized when the dashboard has
     * no enabled recently viewed entry; the isLoadingImages observer checks
     * ::recentProductsAdapter.isInitialized for that reason.
     */
    lateinit var recentProductsAdapter: SimpleListAdapter<Value>
    /**
     * Assigned only by addCartProductsSection; the cart observer checks
     * ::cartProductsAdapter.isInitialized, so a dashboard without a cart entry makes that refresh
     * a no-op.
     */
    lateinit var cartProductsAdapter: SimpleListAdapter<CartProductItem>
    /**
     * Set together with cartProductsAdapter, and shown or hidden by the cartChanged observer.
     */
    lateinit var mCartLayoutParent: RelativeLayout
    /**
     * Root of the recently viewed section, kept so the isLoadingImages observer can show it once
     * the stored list has items and hide it again when the list is empty.
     */
    lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    /**
     * Recomputed from DefaultData on each right-button click; true sends search to products, false
     * to posts.
     */
    var isProductSearchEnabled = false

    /**
     * Obtained through activityViewModels, so it is scoped to the host activity and shared with
     * any other fragment there that uses the same class; its isLoadingImages and cartChanged
     * values reach this screen through the observers in onViewCreated.
     */
    private val productDetailViewModel: ProductDetailViewModel by activityViewModels()


    /**
     * Tells BaseFragment which ViewModel class to create for this screen.
     */
    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * Inflates fragment_home without attaching it and builds the binding by hand, one required
     * child at a time. Each lookup first records its id in missingId, and a failed lookup leaves
     * the run block through return@run, so the throw below names the first view that was absent.
     * For example, if iv_google is missing, missingId still holds R.id.iv_google and the message
     * ends with that id's resource name. The root view must be a RelativeLayout for the cast in
     * the binding call to succeed.
     */
    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): HomeFragmentBinding {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Id of the first required child view that could not be found
        var missingId = R.id.ams_title_bar
        // return@run leaves only this lambda, not inflateBinding, so control falls through to the
        // exception below; the plain return inside the block is the only way out with a binding.
        run {
            val amsTitleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.ams_title_bar) ?: return@run
            missingId = R.id.iv_facebook
            val ivFacebook = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_facebook) ?: return@run
            missingId = R.id.iv_google
            val ivGoogle = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_google) ?: return@run
            missingId = R.id.iv_instagram
            val ivInstagram = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_instagram) ?: return@run
            missingId = R.id.iv_linkedin
            val ivLinkedin = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_linkedin) ?: return@run
            missingId = R.id.iv_pinterest
            val ivPinterest = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_pinterest) ?: return@run
            missingId = R.id.iv_timeout
            val ivTimeout = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_timeout) ?: return@run
            missingId = R.id.iv_tumblr
            val ivTumblr = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_tumblr) ?: return@run
            missingId = R.id.iv_twitter
            val ivTwitter = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_twitter) ?: return@run
            missingId = R.id.iv_youtube
            val ivYoutube = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_youtube) ?: return@run
            missingId = R.id.ll_container
            val llContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_container) ?: return@run
            missingId = R.id.ll_social_icons
            val llSocialIcons = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_social_icons) ?: return@run
            missingId = R.id.progress_bar
            // The progress bar must be present, but it is not kept: the binding constructor below
            // has no parameter for it.
            ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar) ?: return@run
            missingId = R.id.rl_ad_bottom
            val rlAdBottom = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_ad_bottom) ?: return@run
            missingId = R.id.rl_ad_top
            val rlAdTop = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_ad_top) ?: return@run
            missingId = R.id.shimmer_view_container
            val shimmerViewContainer =
                ViewBindings.findChildViewById<ShimmerFrameLayout>(view, R.id.shimmer_view_container) ?: return@run
            missingId = R.id.swipe_refresh
            val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipe_refresh) ?: return@run
            // Reached only after all sixteen lookups succeeded; the arguments follow the
            // constructor's parameter order, with the cast root first.
            return HomeFragmentBinding(
                view as RelativeLayout, amsTitleBar,
                ivFacebook, ivGoogle, ivInstagram, ivLinkedin, ivPinterest,
                ivTimeout, ivTumblr, ivTwitter, ivYoutube, llContainer,
                llSocialIcons, rlAdBottom, rlAdTop, shimmerViewContainer,
                swipeRefresh
            )
        }
        // getResourceName turns the recorded id into its "package:type/entry" form for the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    /**
     * Supplies the repository for this screen: a HomeRepository built on the ApiService instance
     * registered in ServiceLocator.
     */
    override fun createViewModelFactory(): BaseRepository {
        return HomeRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }



    /**
     * Sets up the whole screen once per view. It loads defaultData and the review and stock
     * settings, picks the title bar buttons, and starts the first dashboard fetch. It then
     * registers the observers that rebuild sections, refresh the recently viewed and cart lists,
     * and keep the cart badge in sync. The order matters: defaultData must be set before
     * loadDashboard, because loadDashboard reads the dashboard URL from it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Creates the shared AppDataStore instance if none exists yet; the same guard comes
            // before each store access in this class, and the bare instance!! line after it only
            // asserts that the value is set.
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            AppDataStore.instance!!
            // Must be assigned before the title bar setup below and before loadDashboard, because
            // both read it.
            defaultData = AppDataStore.getDefaultData(requireContext())

            val titles: ArrayList<AMSTitleBar.RightButton> = ArrayList()
            // For service 4 only a post search button can appear, and only when
            // is_enable_posts_search is 1. For any other service, the product search and cart
            // buttons come from product_settings.
            if (defaultData.service == 4) {
                if (defaultData.theme?.dashboard_screen?.is_enable_posts_search == 1) titles.add(
                    AMSTitleBar.RightButton.SEARCH
                )

            } else {
                if (defaultData.theme?.app_settings?.product_settings?.show_product_search_bool == 1) {
                    titles.add(AMSTitleBar.RightButton.SEARCH)
                }
                if (defaultData.theme?.app_settings?.product_settings?.enable_cart_badge == 1) {
                    titles.add(AMSTitleBar.RightButton.CART)
                }
                // Post search is a fallback for the single SEARCH slot. For example, if
                // show_product_search_bool is 0, enable_cart_badge is 1 and is_enable_posts_search
                // is 1, the buttons are CART then SEARCH, and onTitleBarRightClick then opens that
                // search for posts.
                if (!titles.contains(AMSTitleBar.RightButton.SEARCH) && defaultData.theme?.dashboard_screen?.is_enable_posts_search == 1) {
                    titles.add(AMSTitleBar.RightButton.SEARCH)
                }
            }
            binding.amsTitleBar.setRightButton(titles)
            // The heading is replaced only by a non-empty app name; a null or "" name keeps the
            // heading the title bar already has.
            defaultData.theme?.base_style?.header_app_name?.let {
                if (it.isNotEmpty()) binding.amsTitleBar.setTitleBarHeading(it)
            }

            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            AppDataStore.instance!!
            val settings = AppDataStore.getSettings(requireContext())
            // When an id appears twice, the later entry wins. Reviews count as enabled only for
            // the exact value "yes". If the entry is absent, reviewsEnabled stays false.
            settings?.let { settingsData ->
                for (i in settingsData.indices) {
                    if (settingsData[i].id == "woocommerce_enable_reviews") {
                        reviewsEnabled = settingsData[i].value == "yes"
                    }
                    if (settingsData[i].id == "woocommerce_stock_format")
                        stockFormat = settingsData[i].value.toString()
                }
            }

            // The left button is decided only when the arguments carry fromBottom set to true;
            // when the key is absent or false, the title bar keeps its default left button.
            arguments?.let {
                try {
                    if (it.containsKey("fromBottom")) {
                        if (it.getBoolean("fromBottom")) {
                            // No is_enable_header value at all means a menu button is shown. A
                            // value of 1 defers to the activity's isMenuEnabled, and any other
                            // value hides the title bar.
                            if (defaultData.theme?.dashboard_screen?.is_enable_header == null) {
                                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                            } else
                                if (defaultData.theme?.dashboard_screen?.is_enable_header == 1) {
                                    // The cast requires the host to be a HomeActivity; a
                                    // ClassCastException from it lands in the catch below and is
                                    // only printed.
                                    if ((requireActivity() as HomeActivity).isMenuEnabled())
                                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                                    else
                                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                                } else {
                                    // Any header value other than null or 1 hides the title
                                    // through setTitleVisibility.
                                    binding.amsTitleBar.setTitleVisibility(View.GONE)
                                }
                        }
                    }
                } catch (exception: Exception) {
                    // Any exception in the argument handling is printed, and the rest of setup
                    // continues with whatever title bar state was reached.
                    exception.printStackTrace()
                }
            }

            // Routes the title bar's left, right, search, title and text callbacks to the
            // overrides in this class.
            amsTitleBar.setTitleBarListener(this@HomeFragment)


            // The placeholder shimmer is shown before the fetch starts; the dashboard observer
            // stops it once a non-null result arrives.
            shimmerViewContainer.startShimmer()
            shimmerViewContainer.visibility = View.VISIBLE

            // Starts the first fetch. Later fetches come only from pull to refresh, and every
            // result comes back through the observer below.
            loadDashboard()

            // Runs for every dashboard result, including those from pull to refresh. A null result
            // is ignored and leaves the shimmer running. Any non-null result ends the refresh
            // spinner and shimmer before the Success or Error branch decides what is shown.
            viewModel.dashboard.observe(viewLifecycleOwner) {
                if (it != null) {
                    binding.swipeRefresh.isRefreshing = false
                    binding.shimmerViewContainer.stopShimmer()
                    binding.shimmerViewContainer.visibility = View.GONE
                    binding.llContainer.visibility = View.VISIBLE

                    if (it is ApiResult.Success) {
                        binding.ivTimeout.visibility = View.GONE

                        // Only entries with enable == 1 survive this filter, so the data.enable ==
                        // 1 checks inside the branches below are already met.
                        val dashFilteredList = it.value.filter { item -> item.enable == 1 }
                        // Sections are appended in this order, so PositionComparator alone decides
                        // their order on screen.
                        val dashList = dashFilteredList.sortedWith(PositionComparator())
                        // Clearing first makes a refresh replace the old sections instead of
                        // appending a second copy after them.
                        binding.llContainer.removeAllViews()

                        for (data in dashList) {
                            // An unrecognised view_type, or a recognised one whose inner checks
                            // fail, adds no section and no separator.
                            when (data.style.view_type) {
                                "prod_1_2" -> {
                                    if (AppUtils.isEnabled(data.enable)) {

                                        // Fills three fixed product slots from data.value indices
                                        // 0, 1 and 2. If the list is shorter, the slots beyond its
                                        // end keep their layout defaults, but their click
                                        // listeners are still attached below.
                                        val sectionView = inflateSection(R.layout.layout_home_new_products)
                                        val parentLayout = sectionView.findViewById<RelativeLayout>(R.id.rl_parent)
                                        val loadMore = sectionView.findViewById<CardView>(R.id.cv_more_info)
                                        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)
                                        val productImageMain = sectionView.findViewById<ImageView>(R.id.img_new_product_main)
                                        val quantity = sectionView.findViewById<TextView>(R.id.tv_quantity)
                                        val mainTitle = sectionView.findViewById<TextView>(R.id.tv_product_title)
                                        val ratingBarFirst = sectionView.findViewById<RatingBar>(R.id.rb_first_product)
                                        val reviewCountFirst = sectionView.findViewById<TextView>(R.id.tv_review_count_first)
                                        val priceMain = sectionView.findViewById<TextView>(R.id.tv_first_product_price)
                                        val mainItem = sectionView.findViewById<RelativeLayout>(R.id.rl_first_product)
                                        val secondImage = sectionView.findViewById<ImageView>(R.id.img_second_product)

                                        val quantity2 = sectionView.findViewById<TextView>(R.id.tv_quantity_second)
                                        val secondTitle = sectionView.findViewById<TextView>(R.id.tv_second_product_title)
                                        val ratingBarSec = sectionView.findViewById<RatingBar>(R.id.rb_second_product)
                                        val reviewCountSec = sectionView.findViewById<TextView>(R.id.tv_review_count)
                                        val priceSec = sectionView.findViewById<TextView>(R.id.tv_second_price)
                                        val secItem = sectionView.findViewById<RelativeLayout>(R.id.rl_second_product)

                                        val thirdItem = sectionView.findViewById<ImageView>(R.id.img_third_product)
                                        val quantity3 = sectionView.findViewById<TextView>(R.id.tv_quantity_third)
                                        val thirdTitle = sectionView.findViewById<TextView>(R.id.tv_third_product_title)
                                        val ratingBarThird = sectionView.findViewById<RatingBar>(R.id.rb_third_product)
                                        val reviewCountThird = sectionView.findViewById<TextView>(R.id.tv_review_count_third)
                                        val priceThird = sectionView.findViewById<TextView>(R.id.tv_third_price)
                                        val thirdItemParent = sectionView.findViewById<RelativeLayout>(R.id.rl_third_product)

                                        tvHeaderLabel.text = data.label


                                        val isValueListEmpty = data.value.isNullOrEmpty()
                                        // A null or empty product list hides the whole section;
                                        // the header label above has already been set either way.
                                        AppUtils.setVisible(parentLayout, !isValueListEmpty)

                                        if (AppUtils.hasItems(data.value)) {

                                            // Rating and review count are written only when
                                            // reviews are enabled; otherwise the bar and count
                                            // keep their layout values.
                                            if (reviewsEnabled) {
                                                reviewCountFirst.text = "(" + data.value!![0].rating_count + ")"
                                                ratingBarFirst.rating = AppUtils.parseRating(data.value!![0].average_rating)
                                            }
                                            // getStockDetails returns the stock text as first and,
                                            // as second, the flag that picks the in_stock or
                                            // out_of_stock colour; a null or empty text leaves the
                                            // quantity view untouched.
                                            val stockResult = ConfigUtils.getStockDetails(requireContext(), data.value!![0], stockFormat)
                                            if (stockResult.first?.isNotEmpty() == true) {
                                                quantity.text = stockResult.first
                                                if (stockResult.second)
                                                    quantity.setTextColor(requireContext().getColor(R.color.in_stock))
                                                else
                                                    quantity.setTextColor(
                                                        requireContext().getColor(R.color.out_of_stock)
                                                    )
                                            }

                                            // With fit_image_horizontally equal to 1, the full src
                                            // image is loaded, otherwise the medium one. A product
                                            // without images keeps the layout's image.
                                            if (!data.value!![0].images.isNullOrEmpty()) {
                                                if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally  == 1)
                                                    AppUtils.loadImage(productImageMain, data.value!![0].images!![0].src)
                                                else
                                                    AppUtils.loadImage(productImageMain, data.value!![0].images!![0].medium)
                                            }
                                            mainTitle.text = data.value!![0].name
                                            // getDisplayPrices returns the price to strike through
                                            // as first and the current price as second. An empty
                                            // first gives priceText1 = "", so the <s> element
                                            // wraps nothing and only the current price is visible.
                                            val priceObj1 = ConfigUtils.getDisplayPrices(
                                                data.value!![0],
                                                defaultData
                                            )
                                            val priceText1 = if (priceObj1.first.isEmpty()) "" else ConfigUtils.formatPrice(
                                                requireContext(),
                                                priceObj1.first
                                            )
                                            val priceText2 = ConfigUtils.formatPrice(
                                                requireContext(),
                                                priceObj1.second
                                            )
                                            // FROM_HTML_MODE_COMPACT renders the struck-through
                                            // grey old price, a space, then the dark current price
                                            // on one line.
                                            priceMain.text = Html.fromHtml(
                                                "<s><font color=#a1a1a1>$priceText1</font></s> <font color=#333333>$priceText2</font>",
                                                Html.FROM_HTML_MODE_COMPACT
                                            )
                                            //Product 2
                                            if (data.value!!.size > 1) {
                                                // This block runs only when at least two products
                                                // exist. It fills the second slot's rating, stock,
                                                // image and title, while its price is set in the
                                                // next block under the same size check.
                                                if (reviewsEnabled) {
                                                    ratingBarSec.rating = AppUtils.parseRating(data.value!![1].average_rating)
                                                    reviewCountSec.text = "(" + data.value!![1].rating_count + ")"
                                                }
                                                val stockResult = ConfigUtils.getStockDetails(requireContext(), data.value!![1], stockFormat)
                                                if (stockResult.first?.isNotEmpty() == true) {
                                                    quantity2.text = stockResult.first
                                                    if (stockResult.second)
                                                        quantity2.setTextColor(requireContext().getColor(R.color.in_stock))
                                                    else
                                                        quantity2.setTextColor(
                                                            requireContext().getColor(R.color.out_of_stock)
                                                        )
                                                }

                                                if (!data.value!![1].images.isNullOrEmpty()) {
                                                    if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally  == 1)
                                                        AppUtils.loadImage(secondImage, data.value!![1].images!![0].src)
                                                    else
                                                        AppUtils.loadImage(secondImage, data.value!![1].images!![0].medium)
                                                }
                                                secondTitle.text = data.value!![1].name
                                            }

                                            // Formats the second slot's price the same way as the
                                            // first, with the old price struck through and left
                                            // empty when getDisplayPrices gives none.
                                            if (data.value!!.size > 1) {
                                                val priceObj2 = ConfigUtils.getDisplayPrices(
                                                    data.value!![1],
                                                    defaultData
                                                )
                                                val priceText2a = if (priceObj2.first.isEmpty()) "" else ConfigUtils.formatPrice(
                                                    requireContext(),
                                                    priceObj2.first
                                                )
                                                val priceText2b = ConfigUtils.formatPrice(
                                                    requireContext(),
                                                    priceObj2.second
                                                )
                                                priceSec.text = Html.fromHtml(
                                                    "<s><font color=#a1a1a1>$priceText2a</font></s> <font color=#333333>$priceText2b</font>",
                                                    Html.FROM_HTML_MODE_COMPACT
                                                )
                                            }

                                            //Product 3
                                            if (data.value!!.size > 2) {
                                                // This block runs only when at least three products
                                                // exist. It fills every field of the third slot,
                                                // price included, in one block.
                                                if (reviewsEnabled) {
                                                    ratingBarThird.rating = AppUtils.parseRating(data.value!![2].average_rating)
                                                    reviewCountThird.text = "(" + data.value!![2].rating_count + ")"
                                                }
                                                val stockResult = ConfigUtils.getStockDetails(requireContext(), data.value!![2], stockFormat)
                                                if (stockResult.first?.isNotEmpty() == true) {
                                                    quantity3.text = stockResult.first
                                                    if (stockResult.second)
                                                        quantity3.setTextColor(requireContext().getColor(R.color.in_stock))
                                                    else
                                                        quantity3.setTextColor(
                                                            requireContext().getColor(R.color.out_of_stock)
                                                        )
                                                }
                                                if (!data.value!![2].images.isNullOrEmpty()) {
                                                    if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally  == 1)
                                                        AppUtils.loadImage(thirdItem, data.value!![2].images!![0].src)
                                                    else
                                                        AppUtils.loadImage(thirdItem, data.value!![2].images!![0].medium)
                                                }
                                                thirdTitle.text = data.value!![2].name
                                                val priceObj3 = ConfigUtils.getDisplayPrices(
                                                    data.value!![2],
                                                    defaultData
                                                )
                                                val priceText3a = if (priceObj3.first.isEmpty()) "" else
                                                    ConfigUtils.formatPrice(
                                                        requireContext(),
                                                        priceObj3.first
                                                    )
                                                val priceText3b =
                                                    ConfigUtils.formatPrice(
                                                        requireContext(),
                                                        priceObj3.second
                                                    )
                                                priceThird.text = Html.fromHtml(
                                                    "<s><font color=#a1a1a1>$priceText3a</font></s> <font color=#333333>$priceText3b</font>",
                                                    Html.FROM_HTML_MODE_COMPACT
                                                )
                                            }


                                        }

                                        // Set click listeners
                                        if (!isValueListEmpty) {
                                            // Each slot gets a listener built from this fragment,
                                            // the whole dashboard item and an index: the first
                                            // slot uses DashboardItemClickListener2 with 0, the
                                            // second DashboardItemClickListener with 1, and the
                                            // third DashboardActionClickListener with 0.
                                            mainItem.setOnClickListener(
                                                DashboardItemClickListener2(
                                                    this@HomeFragment, data, 0
                                                )
                                            )
                                            secItem.setOnClickListener(
                                                DashboardItemClickListener(
                                                    this@HomeFragment, data, 1
                                                )
                                            )
                                            thirdItemParent.setOnClickListener(
                                                DashboardActionClickListener(
                                                    this@HomeFragment, data, 0
                                                )
                                            )
                                        }
                                        // The load-more card gets its listener even for an empty
                                        // list, but in that case the whole section is already
                                        // hidden.
                                        loadMore.setOnClickListener(
                                            DashboardItemClickListener2(
                                                this@HomeFragment, data, 1
                                            )
                                        )

                                    }

                                }

                                "prod_1xn" -> {
                                    when {
                                        // A recently viewed entry needs enable == 1 and an
                                        // item_type equal to recently_viewed_products, ignoring
                                        // case. A cart entry is matched by item_type alone. Any
                                        // other item_type under prod_1xn adds nothing.
                                        data.enable == 1 && data.item_type.equals("recently_viewed_products", true) -> {
                                            addRecentProductsSection(data)
                                        }
                                        data.item_type.equals("cart", true) -> {
                                            addCartProductsSection(data)
                                        }
                                    }
                                }

                                "prod_2x2" -> {
                                    // Sale products are shown as a two-column grid, built by
                                    // addSaleProductsSection.
                                    if (data.enable == 1) addSaleProductsSection(data)
                                }

                                "prod_4x1" -> {
                                    // Featured products are shown as a vertical list of at most
                                    // four, built by addFeaturedProductsSection.
                                    if (data.enable == 1) addFeaturedProductsSection(data)

                                }

                                "page_nx1" -> {
                                    if (data.enable == 1) {
                                        // The pages section is built inline; unlike the other
                                        // builders, it adds no separator after itself.
                                        val sectionView = inflateSection(R.layout.layout_home_pages)

                                        val pagesRecyclerView = sectionView.findViewById<RecyclerView>(R.id.rv_pages)
                                        val parentLayout = sectionView.findViewById<LinearLayout>(R.id.ll_parent)
                                        val loadMore = sectionView.findViewById<RelativeLayout>(R.id.rl_more_pages)

                                        var pagesList: List<Value> = data.value ?: ArrayList()
                                        if (pagesList.size > 5) {
                                            pagesList = pagesList.subList(0, 4)

                                            loadMore.visibility = View.VISIBLE
                                        }
                                        // Pages are listed vertically, and each click goes to a
                                        // BlogPageClickHandler bound to this fragment.
                                        pagesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                                        pagesRecyclerView.adapter =
                                            PagesAdapter(
                                                pagesList,
                                                BlogPageClickHandler(this@HomeFragment)
                                            )

                                        // An empty page list hides the section's parent layout,
                                        // but the inflated section stays in the container.
                                        if (pagesList.isEmpty()) {
                                            parentLayout.visibility = View.GONE
                                        }

                                        // The "more pages" row passes the whole dashboard item
                                        // with index 3 to DashboardItemClickListener2.
                                        loadMore.setOnClickListener(
                                            DashboardItemClickListener2(
                                                this@HomeFragment, data, 3
                                            )
                                        )

                                    }
                                }

                                "blog_1xn" -> {
                                    if (data.enable == 1) addRecentBlogsSection(data)
                                }

                                "blog_2x2" -> {
                                    if (data.enable == 1) addPopularBlogsSection(data)
                                }


                                "banner" -> {
                                    if (AppUtils.isEnabled(data.enable)) {
                                        // The banner is built inline. It shows either one image
                                        // from the first value, or a solid or compose colour
                                        // background when there is no value, with the banner text
                                        // styled on top.
                                        val sectionView = inflateSection(R.layout.layout_banner)

                                        val llBanner = sectionView.findViewById<RelativeLayout>(R.id.ll_banner)

                                        val ivSingleBanner = sectionView.findViewById<ImageView>(R.id.iv_banner)

                                        val tvSingleBanner = sectionView.findViewById<TextView>(R.id.tv_banner)

                                        val amsComposeView = sectionView.findViewById<AmsComposeView>(R.id.ams_compose_view)

                                        // Posted, so the runnable runs later on the main thread,
                                        // after this rebuild pass has returned and the banner view
                                        // is in the container.
                                        amsComposeView.post(MinHeightRunnable(amsComposeView, llBanner, 0))

                                        // A non-empty value list shows the first item's image_src.
                                        // Only without items does the colour background apply: the
                                        // colour object's app_data is preferred, and a plain
                                        // main_banner_solid_color string is the fallback.
                                        if (AppUtils.hasItems(data.value)) {
                                            AppUtils.show(ivSingleBanner)
                                            AppUtils.loadImage(ivSingleBanner, data.value!![0].image_src)
                                        } else {
                                            val backgroundColorObject = data.style.main_banner_solid_color_object
                                            if (backgroundColorObject?.app_data != null) {
                                                val composeData = ViewUtils.toColorSet(data.style.main_banner_solid_color_object.app_data)
                                                amsComposeView.setColorSet(composeData)
                                            } else {
                                                val backgroundColor = data.style.main_banner_solid_color
                                                if (!backgroundColor.isNullOrEmpty()) {
                                                    llBanner.setBackgroundColor(Color.parseColor(data.style.main_banner_solid_color))
                                                }
                                            }
                                        }
                                        val textColorObject = data.style.main_banner_font_color_object
                                        if (textColorObject?.app_data != null) {
                                            // Only the first colour entry of the font colour
                                            // object is used, defaulting to black when its hex is
                                            // null; an empty colour list leaves the text colour
                                            // unchanged.
                                            if (AppUtils.hasItems(data.style.main_banner_font_color_object.app_data.colors)) {
                                                val hexColor = data.style.main_banner_font_color_object.app_data.colors!![0].hex
                                                tvSingleBanner.setTextColor(
                                                    ColorStateList.valueOf(
                                                        Color.parseColor(
                                                            hexColor ?: "#000000"
                                                        )
                                                    )
                                                )
                                            }
                                        } else {
                                            // Without a colour object, a non-empty plain
                                            // main_banner_font_color is used; a null or empty one
                                            // keeps the layout's text colour.
                                            val textColor = data.style.main_banner_font_color
                                            if (!textColor.isNullOrEmpty()) {
                                                tvSingleBanner.setTextColor(Color.parseColor(data.style.main_banner_font_color))
                                            }
                                        }

                                        tvSingleBanner.text = data.style.main_banner_text
                                        // The size string loses its "px" suffix and is scaled by
                                        // 1.4 before being set as the text size in sp; for
                                        // example, "20px" becomes 20.0 × 1.4 = 28.0.
                                        if (data.style.main_banner_font_size!!.isNotEmpty()) {
                                            tvSingleBanner.textSize = (data.style.main_banner_font_size.replace(
                                                "px", ""
                                            ).toDouble() * 1.4).toFloat()
                                        }
                                        // The font is loaded from assets/fonts/<name>.ttf; a name
                                        // with no matching asset makes createFromAsset throw,
                                        // which is printed, and the text keeps its current
                                        // typeface.
                                        try {
                                            if (!data.style.main_banner_font_name.isNullOrEmpty()) {
                                                tvSingleBanner.typeface = Typeface.createFromAsset(
                                                    requireContext().assets,
                                                    "fonts/" + data.style.main_banner_font_name + ".ttf"
                                                )
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        // "flex-end" maps to END and "flex-start" to START; any
                                        // other non-null value centres the text horizontally, and
                                        // a null value leaves the layout's gravity.
                                        defaultData.theme?.dashboard_screen?.main_banner_text_align?.let {
                                            when (it) {
                                                "flex-end" -> {
                                                    tvSingleBanner.gravity = Gravity.END
                                                }

                                                "flex-start" -> {
                                                    tvSingleBanner.gravity = Gravity.START
                                                }

                                                else -> {
                                                    tvSingleBanner.gravity = Gravity.CENTER_HORIZONTAL
                                                }
                                            }
                                        }
                                    }

                                }

                                "cate_2xn" -> {
                                    if (data.enable == 1) addProductCategoriesSection(data)
                                }

                                "blog_cat_2x2" -> {
                                    if (data.enable == 1) addBlogCategoriesSection(data)
                                }


                                "blog_banner" -> {
                                    if (data.enable == 1) addBlogBannerSection(data)
                                }


                                "web_view" -> {
                                    if (data.enable == 1) {
                                        // The URL comes from the first value's target_url. A
                                        // missing list, or a null or empty URL, adds nothing for
                                        // this entry.
                                        val url = if (data.value.isNullOrEmpty()) "" else data.value!![0].target_url
                                        if (!url.isNullOrEmpty()) {
                                            // A generated id gives the fragment transaction a
                                            // container it can find; the height wraps the embedded
                                            // page's content.
                                            val frameLayout = FrameLayout(requireContext()).apply {
                                                id = View.generateViewId()
                                                layoutParams = FrameLayout.LayoutParams(
                                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                                    FrameLayout.LayoutParams.WRAP_CONTENT
                                                )
                                            }
                                            // The flags tell WebViewFragment that it is nested
                                            // inside the home screen and should not show its own
                                            // home header.
                                            val webviewFragment = WebViewFragment().apply {
                                                arguments = Bundle().apply {
                                                    putString("url", url)
                                                    putBoolean("is_nested_webview", true)
                                                    putBoolean("disable_home_header", true)
                                                }
                                            }

                                            // The frame must already be in the view hierarchy when
                                            // the asynchronous transaction runs, because the
                                            // fragment is placed in it by id.
                                            binding.llContainer.addView(frameLayout)
                                            // commit from fragment-ktx runs the add asynchronously
                                            // through parentFragmentManager, and each web view
                                            // entry uses the same tag, "someTag1".
                                            parentFragmentManager.commit {
                                                add(
                                                    frameLayout.id, webviewFragment,
                                                    "someTag1"
                                                )
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        // Social icons are refreshed after every successful load. loadDashboard
                        // hid the strip before fetching, so it reappears only here.
                        val theme = defaultData.theme
                        val socialLinks = theme?.app_settings?.app_social_links

                        if (socialLinks != null) {
                            // Each icon is made visible only when its link is non-null and
                            // non-empty.
                            binding.ivFacebook.let { AppUtils.setVisible(it, !socialLinks.facebook.isNullOrEmpty()) }
                            AppUtils.setVisible(binding.ivGoogle, !socialLinks.google.isNullOrEmpty())
                            AppUtils.setVisible(binding.ivLinkedin, !socialLinks.linkedin.isNullOrEmpty())
                            AppUtils.setVisible(binding.ivInstagram, !socialLinks.instagram.isNullOrEmpty())
                            AppUtils.setVisible(binding.ivTwitter, !socialLinks.twitter.isNullOrEmpty())
                            AppUtils.setVisible(binding.ivPinterest, !socialLinks.pintrest.isNullOrEmpty())
                            AppUtils.setVisible(binding.ivYoutube, !socialLinks.youtube.isNullOrEmpty())
                            AppUtils.setVisible(binding.ivTumblr, !socialLinks.tumblr.isNullOrEmpty())

                            // Check if any view is visible
                            val isAnyViewVisible = with(binding) {
                                // Reads back the visibility just set on the eight icons; if none
                                // is VISIBLE, the whole strip is hidden rather than left as an
                                // empty row.
                                ivFacebook.visibility == View.VISIBLE ||
                                        ivGoogle.visibility == View.VISIBLE ||
                                        ivLinkedin.visibility == View.VISIBLE ||
                                        ivInstagram.visibility == View.VISIBLE ||
                                        ivTwitter.visibility == View.VISIBLE ||
                                        ivPinterest.visibility == View.VISIBLE ||
                                        ivYoutube.visibility == View.VISIBLE ||
                                        ivTumblr.visibility == View.VISIBLE
                            }

                            // Set llSocialIcons visibility
                            binding.llSocialIcons.visibility = if (isAnyViewVisible) View.VISIBLE else View.GONE
                        }else{
                            // Without a social links object, the strip stays hidden.
                            binding.llSocialIcons.visibility=View.GONE
                        }
                    } else if (it is ApiResult.Error) {
                        // A failed load swaps the sections for the timeout image; the spinner and
                        // shimmer were already stopped above.
                        binding.ivTimeout.visibility = View.VISIBLE
                        binding.ivTimeout.setImageResource(R.drawable.ic_api_timeout)
                        binding.llContainer.visibility = View.GONE
                        binding.shimmerViewContainer.visibility = View.GONE
                    }
                }
            }

        }

        // Pull to refresh only starts a new fetch; the sections are rebuilt when the dashboard
        // observer receives the result.
        binding.swipeRefresh.setOnRefreshListener { loadDashboard() }

        // When isLoadingImages turns true, the recently viewed list is reloaded from AppDataStore,
        // provided that section was built. Its parent is shown when the stored list has items and
        // hidden when it is empty, so a section that started hidden can appear later.
        productDetailViewModel.isLoadingImages.observe(viewLifecycleOwner) {
            if (it) {
                if (::recentProductsAdapter.isInitialized) {
                    if (AppDataStore.instance == null) {
                        AppDataStore.instance = AppDataStore()
                    }
                    AppDataStore.instance!!
                    val data = AppDataStore.getRecentProducts(requireContext())
                    recentProductsAdapter.updateList(data)
                    if (data.isNotEmpty()) mRecentlyAddedProductLayoutParent.visibility =
                        View.VISIBLE else mRecentlyAddedProductLayoutParent.visibility = View.GONE
                }
            }
        }
        // When cartChanged turns true, the cart section is refreshed from AppDataStore in the same
        // way, but only if a cart section was built. The second cartChanged observer below updates
        // the badge; both are registered on viewLifecycleOwner and both run for each change.
        productDetailViewModel.cartChanged.observe(viewLifecycleOwner) {
            if (it) {
                if (::cartProductsAdapter.isInitialized) {
                    if (AppDataStore.instance == null) {
                        AppDataStore.instance = AppDataStore()
                    }
                    AppDataStore.instance!!
                    val data = AppDataStore.getCartItems(requireContext())
                    cartProductsAdapter.updateList(data)
                    if (data.isNotEmpty()) mCartLayoutParent.visibility =
                        View.VISIBLE else mCartLayoutParent.visibility = View.GONE
                }
            }
        }

        // The social icons all share this fragment as their listener; onClick tells them apart by
        // view id.
        binding.ivFacebook.setOnClickListener(this)
        binding.ivGoogle.setOnClickListener(this)
        binding.ivLinkedin.setOnClickListener(this)
        binding.ivInstagram.setOnClickListener(this)
        binding.ivTwitter.setOnClickListener(this)
        binding.ivPinterest.setOnClickListener(this)
        binding.ivYoutube.setOnClickListener(this)
        binding.ivTumblr.setOnClickListener(this)


        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        AppDataStore.instance!!
        // Sets the cart badge once at setup. The title bar call gets VISIBLE and the count when
        // the cart has items, and GONE otherwise. The activity's setCartBadge receives the count
        // as text in both cases, including "0".
        val count = AppDataStore.getCartItems(requireContext()).size
        if (count != 0) {
            binding.amsTitleBar.a(View.VISIBLE, count.toString())
            (activity as HomeActivity).setCartBadge(count.toString())
        } else {
            binding.amsTitleBar.a(View.GONE, count.toString())
            (activity as HomeActivity).setCartBadge(count.toString())
        }
        // Repeats the badge update above whenever cartChanged turns true. The activity cast
        // requires the host to be a HomeActivity, as it does at setup.
        productDetailViewModel.cartChanged.observe(viewLifecycleOwner) {
            if (it) {
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                AppDataStore.instance!!
                val count = AppDataStore.getCartItems(requireContext()).size
                if (count != 0) {
                    binding.amsTitleBar.a(View.VISIBLE, count.toString())
                    (activity as HomeActivity).setCartBadge(count.toString())
                } else {
                    binding.amsTitleBar.a(View.GONE, count.toString())
                    (activity as HomeActivity).setCartBadge(count.toString())
                }
            }
        }

        // The dashboard ad is only selected here; no ad view is filled on this screen
        if (defaultData.theme?.app_monetization?.android?.dashboard_page_toggle == 1) {
            val ads = defaultData.theme?.app_monetization?.android?.dashboard_page_ads
            if (!ads.isNullOrEmpty()) {
                val selectedAd = ads.first()
                selectedAd.ad_unit_id
                selectedAd.ad_position
            }
        }

    }



    /**
     * Appends a horizontal recent blog posts section. The list comes from data.value, and the
     * section's colours come from its style. A tapped post opens either a web view of its link or
     * a PostDetailFragment, depending on post_settings. The section is hidden when the list is
     * null or empty, but its separator is still added.
     */
    fun addRecentBlogsSection(data: DashboardDataItem) {
        val sectionView = inflateSection(R.layout.layout_recent_blogs)

        val parentLayout = sectionView.findViewById<RelativeLayout>(R.id.rl_parent)
        val backgroundView = sectionView.findViewById<AmsComposeView>(R.id.acv_recent_blog_background)
        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)
        val recyclerView = sectionView.findViewById<RecyclerView>(R.id.rv_recent_blogs)
        val loadMoreCard = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val loadMoreIcon = sectionView.findViewById<ImageView>(R.id.iv_more_info)

        // Without a background colour object, the plain section_bg_color is used, defaulting to
        // white. With one, its app_data is applied to the compose background view, and nothing is
        // applied when app_data is null.
        if (data.style.section_bg_color_object == null) {
            parentLayout.setBackgroundColor(
                Color.parseColor(
                    data.style.section_bg_color
                        ?: "#FFFFFF"
                )
            )
        } else {
            data.style.section_bg_color_object.app_data?.let {
                backgroundView.setColorSet(ViewUtils.toColorSet(it))
            }
        }

        // The load-more card passes the whole dashboard item with index 3 to
        // DashboardItemClickListener.
        loadMoreCard.setOnClickListener(
            DashboardItemClickListener(
                this@HomeFragment, data, 3
            )
        )
        tvHeaderLabel.text = data.label
        // Without a heading colour object's app_data, the plain section_heading_color string is
        // parsed. Otherwise the first colour entry is used, defaulting to black when its hex is
        // null, and an empty colour list keeps the layout colour. The icon tint and card colour
        // below follow the same pattern.
        if (data.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(data.style.section_heading_color))
        } else {
            data.style.section_heading_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    tvHeaderLabel.setTextColor(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }



        if (data.style.section_button_text_color_object?.app_data == null) {
            loadMoreIcon.imageTintList = ColorStateList.valueOf(Color.parseColor(data.style.section_button_text_color))
        } else {
            data.style.section_button_text_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    loadMoreIcon.imageTintList = ColorStateList.valueOf(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }
        if (data.style.section_button_color_object?.app_data == null) {
            loadMoreCard.setCardBackgroundColor(Color.parseColor(data.style.section_button_color ?: "#FFFFFF"))
        } else {
            data.style.section_button_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    loadMoreCard.setCardBackgroundColor(Color.parseColor(list[0].hex ?: "#FFFFFF"))
                }
            }
        }

        // Posts scroll sideways in one row.
        recyclerView.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL, false
        )
        val recentBlogsValueList = data.value ?: ArrayList()

        val styleDataItem = data.style
        // A null enable_web_view_interface_bool, or any value other than 1, opens
        // PostDetailFragment with the post id, its rendered title and fromPost. Only a value of
        // exactly 1 opens WebViewFragment with the post link.
        recyclerView.adapter = RecentBlogsAdapter(recentBlogsValueList, styleDataItem) {
            when (defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool) {
                null -> {
                    val detailFragment = PostDetailFragment().apply {
                        arguments = Bundle().apply {
                            putString("postId", it.id.toString())
                            putString("postTitle", it.title.rendered)
                            putBoolean("fromPost", true)
                        }
                    }
                    showFragment(detailFragment)
                }

                1 -> {
                    val webview = WebViewFragment().apply {
                        arguments = Bundle().apply {
                            putString("url", it.link)
                        }
                    }
                    showFragment(webview)
                }

                else -> {
                    val detailFragment = PostDetailFragment().apply {
                        arguments = Bundle().apply {
                            putString("postId", it.id.toString())
                            putString("postTitle", it.title.rendered)
                            putBoolean("fromPost", true)
                        }
                    }
                    showFragment(detailFragment)
                }
            }
        }
        // Posted so it runs after this method and the rest of the rebuild pass; this section
        // passes index 2 to MinHeightRunnable.
        recyclerView.post(MinHeightRunnable(backgroundView,parentLayout,2))

        // Hiding happens after the adapter is set, so a hidden section is still fully built.
        if (data.value.isNullOrEmpty()) parentLayout.visibility = View.GONE
        addSeparator()
    }


    /**
     * Appends the recently viewed products section, built from AppDataStore's recent products
     * rather than from data.value, so the dashboard item supplies only the label and colours. The
     * adapter and parent are stored in fields for the isLoadingImages observer, which can refill
     * the list and change the section's visibility later. The load-more card is always hidden
     * here.
     */
    @SuppressLint("SetTextI18n")
    fun addRecentProductsSection(data: DashboardDataItem) {

        val sectionView = inflateSection(R.layout.layout_recent_products)

        // Stored in the field so the isLoadingImages observer can toggle the same section later.
        mRecentlyAddedProductLayoutParent = sectionView.findViewById(R.id.rl_parent)
        val backgroundView = sectionView.findViewById<AmsComposeView>(R.id.acv_recent_product_background)
        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)
        val recyclerView = sectionView.findViewById<RecyclerView>(R.id.rv_recent_products)
        val loadMoreCard = sectionView.findViewById<CardView>(R.id.cv_more_info)
        // The card is hidden before its colour is set below, so that colour never shows in this
        // section.
        loadMoreCard.visibility = View.GONE

        if (data.style.section_bg_color_object == null) {
            mRecentlyAddedProductLayoutParent.setBackgroundColor(
                Color.parseColor((data.style.section_bg_color ?: "#FFFFFF"))
            )
        } else {
            data.style.section_bg_color_object.app_data?.let {
                backgroundView.setColorSet(ViewUtils.toColorSet(it))
            }
        }

        tvHeaderLabel.text = data.label
        if (data.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(data.style.section_heading_color))
        } else {
            data.style.section_heading_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    tvHeaderLabel.setTextColor(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }


        if (data.style.section_button_color_object?.app_data == null) {
            loadMoreCard.setCardBackgroundColor(
                Color.parseColor((data.style.section_button_color ?: "#FFFFFF"))
            )
        } else {
            data.style.section_button_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    loadMoreCard.setCardBackgroundColor(Color.parseColor(list[0].hex ?: "#FFFFFF"))
                }
            }
        }


        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        AppDataStore.instance!!
        // The stored list is read once here; later changes reach the screen only through
        // recentProductsAdapter.updateList in the observer.
        val recentProductValueList = AppDataStore.getRecentProducts(requireContext())

        recyclerView.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL, false
        )

        // SimpleListAdapter calls this lambda with the position, the item, the list and the item
        // view; only the item and the view are used. Every view is looked up again on each bind.
        recentProductsAdapter = SimpleListAdapter(
            R.layout.layout_item_recent_products,
            recentProductValueList,
            { _: Int, data1: Value, _: List<Value>, view: View ->
                val compView = view.findViewById<AmsComposeView>(R.id.comp_view)
                val productImage = view.findViewById<ImageView>(R.id.iv_recent_product)
                val cvParent = view.findViewById<CardView>(R.id.cv_parent)

                val tvTitle = view.findViewById<TextView>(R.id.tv_product_title)
                val ratingLayout = view.findViewById<LinearLayout>(R.id.ll_rating)
                val ratingBar = view.findViewById<RatingBar>(R.id.rb_product)
                val tvReviewCount = view.findViewById<TextView>(R.id.tv_review_count)
                val tvOldPrice = view.findViewById<TextView>(R.id.tv_old_price)
                val tvPrice = view.findViewById<TextView>(R.id.tv_new_price)
                val tvQuantity = view.findViewById<TextView>(R.id.tv_quantity)
                val cvPrecentage = view.findViewById<CardView>(R.id.cv_product_percentage)
                val tv_discount_percent = view.findViewById<TextView>(R.id.tv_discount_percent)

                // Shows or hides the badge for this product; see bindDiscountBadge for the on-sale
                // and settings rules.
                bindDiscountBadge(this@HomeFragment,data1, cvPrecentage, tv_discount_percent)

                // The card colour uses the button colour of the section style: a plain colour is
                // applied only when non-empty, otherwise the colour object's app_data goes to the
                // compose view behind the card.
                if (data.style.section_button_color_object == null) {
                    if (!data.style.section_button_color.isNullOrEmpty()) {
                        cvParent.setCardBackgroundColor(
                            ColorStateList.valueOf(Color.parseColor((data.style.section_button_color)))
                        )
                    }
                } else {
                    compView.setColorSet(ViewUtils.toColorSet(data.style.section_button_color_object.app_data))
                }

                // Only the first image's src is loaded; a product without images keeps the
                // layout's image.
                if (!data1.images.isNullOrEmpty()) AppUtils.loadImage(productImage, data1.images[0].src)
                val stockResult = ConfigUtils.getStockDetails(requireContext(), data1, stockFormat)
                if (stockResult.first?.isNotEmpty() == true) {
                    tvQuantity.text = stockResult.first
                    if (stockResult.second)
                        tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                    else
                        tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                }

                // The quantity line is visible only when the stock text is non-empty, so an empty
                // result hides any text left from an earlier bind.
                AppUtils.setVisible(tvQuantity, stockResult.first?.isNotEmpty() == true)
                tvTitle.text = AppUtils.formatText(data1.name)
                // The rating row follows reviewsEnabled, but the bar and count are filled either
                // way.
                AppUtils.setVisible(ratingLayout, reviewsEnabled)
                ratingBar.rating = AppUtils.parseRating(data1.average_rating)
                tvReviewCount.text = "(${data1.rating_count})"
                val priceObj = ConfigUtils.getDisplayPrices(data1, defaultData)
                // The struck-through price needs both a non-empty old price and on_sale; otherwise
                // it is hidden, which clears it when a recycled row showed one before.
                if (priceObj.first.isNotEmpty() && data1.on_sale) {
                    tvOldPrice.visibility = View.VISIBLE
                    AppUtils.setStrikeText(tvOldPrice, ConfigUtils.formatPrice(requireContext(), priceObj.first))
                } else {
                    tvOldPrice.visibility = View.GONE
                }
                tvPrice.text = ConfigUtils.formatPrice(requireContext(), priceObj.second)

                // Tapping the card hands this fragment, the index 4 and the product to
                // DispatchClickListener.
                cvParent.setOnClickListener(DispatchClickListener(this, 4, data1))
            })

        recyclerView.adapter = recentProductsAdapter
        recyclerView.post(MinHeightRunnable(backgroundView, mRecentlyAddedProductLayoutParent, 0))

        // An empty stored list hides the section now; the isLoadingImages observer can show it
        // again once products have been viewed.
        if (recentProductValueList.isEmpty()) mRecentlyAddedProductLayoutParent.visibility = View.GONE
        addSeparator()
    }

    /**
     * Reuses the recently viewed layout for the cart, filled from the store's cart products.
     * mCartLayoutParent and cartProductsAdapter are kept so the cartChanged observer can refresh
     * the list and its visibility.
     */
    @SuppressLint("SetTextI18n")
    fun addCartProductsSection(data: DashboardDataItem) {
        // Uses the recently viewed layout, so the view ids match those in
        // addRecentProductsSection.
        val sectionView = inflateSection(R.layout.layout_recent_products)

        // Stored before use so the cartChanged observer can show or hide this section as the cart
        // fills or empties.
        mCartLayoutParent = sectionView.findViewById(R.id.rl_parent)
        val backgroundView = sectionView.findViewById<AmsComposeView>(R.id.acv_recent_product_background)
        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)
        val recyclerView = sectionView.findViewById<RecyclerView>(R.id.rv_recent_products)
        val loadMoreCard = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val loadMoreIcon = sectionView.findViewById<ImageView>(R.id.iv_more_info)



        if (data.style.section_bg_color_object == null) {
            mCartLayoutParent.setBackgroundColor(
                Color.parseColor(
                    (data.style.section_bg_color ?: "#FFFFFF")
                )
            )
        } else {
            data.style.section_bg_color_object.app_data?.let {
                backgroundView.setColorSet(ViewUtils.toColorSet(it))
            }
        }
        tvHeaderLabel.text = data.label
        if (data.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(data.style.section_heading_color))
        } else {
            data.style.section_heading_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    tvHeaderLabel.setTextColor(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }

        if (data.style.section_button_color_object?.app_data == null) {
            loadMoreCard.setCardBackgroundColor(Color.parseColor(data.style.section_button_color ?: "#FFFFFF"))
        } else {
            data.style.section_button_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    loadMoreCard.setCardBackgroundColor(Color.parseColor(list[0].hex ?: "#FFFFFF"))
                }
            }
        }
        if (data.style.section_button_text_color_object?.app_data == null) {
            loadMoreIcon.imageTintList = ColorStateList.valueOf(
                Color.parseColor(data.style.section_button_text_color)
            )
        } else {
            data.style.section_button_text_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    loadMoreIcon.imageTintList = ColorStateList.valueOf(
                        Color.parseColor(list[0].hex ?: "#000000")
                    )
                }
            }
        }

        // The load-more card passes this fragment and the index 0 to MoreInfoClickListener.
        loadMoreCard.setOnClickListener(
            MoreInfoClickListener(
                this@HomeFragment, 0
            )
        )

        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        AppDataStore.instance!!
        // The cart is read once from AppDataStore; later changes arrive through
        // cartProductsAdapter.updateList in the cartChanged observer.
        val cartValueList = AppDataStore.getCartItems(requireContext())

        recyclerView.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL, false
        )

        cartProductsAdapter = SimpleListAdapter(
            R.layout.layout_item_recent_products,
            cartValueList,
            { _: Int, data1: CartProductItem, _: List<CartProductItem>, view: View ->

                val compView = view.findViewById<AmsComposeView>(R.id.comp_view)
                val productImage = view.findViewById<ImageView>(R.id.iv_recent_product)
                val cvParent = view.findViewById<CardView>(R.id.cv_parent)

                val tvTitle = view.findViewById<TextView>(R.id.tv_product_title)
                val ratingLayout = view.findViewById<LinearLayout>(R.id.ll_rating)
                val ratingBar = view.findViewById<RatingBar>(R.id.rb_product)
                val tvReviewCount = view.findViewById<TextView>(R.id.tv_review_count)
                val tvOldPrice = view.findViewById<TextView>(R.id.tv_old_price)
                val tvPrice = view.findViewById<TextView>(R.id.tv_new_price)
                val tvQuantity = view.findViewById<TextView>(R.id.tv_quantity)
                val cvPrecentage = view.findViewById<CardView>(R.id.cv_product_percentage)
                val tv_discount_percent = view.findViewById<TextView>(R.id.tv_discount_percent)

                // Items without originalProduct show no discount badge.
                data1.originalProduct?.let { bindDiscountBadge(this@HomeFragment, it, cvPrecentage, tv_discount_percent) }
                    ?: run { cvPrecentage.visibility = View.GONE }

                if (data.style.section_button_color_object == null) {
                    if (!data.style.section_button_color.isNullOrEmpty()) {
                        cvParent.setCardBackgroundColor(
                            ColorStateList.valueOf(Color.parseColor((data.style.section_button_color)))
                        )
                    }
                } else {
                    compView.setColorSet(ViewUtils.toColorSet(data.style.section_button_color_object.app_data))
                }

                // The image is loaded only for a non-empty imageUrl; otherwise the layout's image
                // stays.
                if (data1.imageUrl.isNotEmpty()) AppUtils.loadImage(productImage, data1.imageUrl)


                // Stock details need the original product, so cart items without one never get
                // stock text.
                if (data1.originalProduct != null) {
                    val stockResult = ConfigUtils.getStockDetails(requireContext(), data1.originalProduct!!, stockFormat)
                    if (stockResult.first?.isNotEmpty() == true) {
                        tvQuantity.text = stockResult.first
                        if (stockResult.second)
                            tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                        else
                            tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                    }
                }
                // Visibility follows the presence of originalProduct, not the stock text, so an
                // item whose stock text came back empty still shows the quantity view with its
                // previous or layout text.
                AppUtils.setVisible(tvQuantity, data1.originalProduct != null)

                tvTitle.text = AppUtils.formatText(data1.name)
                AppUtils.setVisible(ratingLayout, reviewsEnabled)

                ratingBar.rating = AppUtils.parseRating(data1.averageRating)
                tvReviewCount.text = "(${data1.ratingCount})"
                // Prices come from the cart item's stored strings and are shown as they are,
                // without formatPrice; a non-empty oldPrice is struck through and shown.
                if (data1.oldPrice.isNotEmpty()) {
                    tvOldPrice.visibility = View.VISIBLE
                    AppUtils.setStrikeText(tvOldPrice, data1.oldPrice)
                } else {
                    tvOldPrice.visibility = View.GONE
                }
                tvPrice.text = data1.price

                // The click hands the cart item, the index 1 and this fragment to
                // ItemClickListener.
                cvParent.setOnClickListener(ItemClickListener(data1, 1, this))
            })

        recyclerView.adapter = cartProductsAdapter
        recyclerView.post(MinHeightRunnable(backgroundView, mCartLayoutParent, 0))

        // An empty cart hides the section; the cartChanged observer can show it again later.
        if (cartValueList.isEmpty()) mCartLayoutParent.visibility = View.GONE
        addSeparator()
    }

    /**
     * Appends the product category grid. Uncategorized categories are dropped, the column count
     * comes from the section style, and a tapped category opens a ProductListFragment for that
     * category with the default sort order from the settings.
     */
    fun addProductCategoriesSection(data: DashboardDataItem) {
        val sectionView = inflateSection(R.layout.layout_product_categories)

        val parentLayout = sectionView.findViewById<RelativeLayout>(R.id.rl_product_category_parent)
        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)
        val recyclerView = sectionView.findViewById<RecyclerView>(R.id.rv_product_categories)
        val backgroundView = sectionView.findViewById<AmsComposeView>(R.id.acv_product_background)
        val cvMoreInfo = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = sectionView.findViewById<ImageView>(R.id.iv_more_info)

        // Without a colour object, the background is painted only for a non-empty
        // section_bg_color, so null or "" keeps the layout background. With an object, its
        // app_data is passed to the compose view.
        if (data.style.section_bg_color_object == null) {
            if (!data.style.section_bg_color.isNullOrEmpty())
                parentLayout.setBackgroundColor(
                    Color.parseColor(
                        (data.style.section_bg_color)
                    )
                )
        } else {
            backgroundView.setColorSet(ViewUtils.toColorSet(data.style.section_bg_color_object.app_data))
        }

        // The more card hands the index 5 and this fragment to listeners.ClickHandler.
        cvMoreInfo.setOnClickListener(
            listeners.ClickHandler(
                5, this@HomeFragment
            )
        )
        tvHeaderLabel.text = data.label
        if (data.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(data.style.section_heading_color))
        } else {
            data.style.section_heading_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    tvHeaderLabel.setTextColor(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }
        if (data.style.section_button_text_color_object?.app_data == null) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(data.style.section_button_text_color))
        } else {
            data.style.section_button_text_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }

        if (data.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(Color.parseColor((data.style.section_button_color ?: "#FFFFFF")))
        } else {
            data.style.section_button_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    cvMoreInfo.setCardBackgroundColor(Color.parseColor(list[0].hex ?: "#FFFFFF"))
                }
            }
        }
        // The cast does not copy, so removing uncategorized slugs below also removes them from
        // data.value. A null data.value is replaced by a new empty list.
        val newProducts = (data.value ?: ArrayList<Value>()) as ArrayList<Value>
        // Drops both spellings, uncategorized and uncategorised, ignoring case; for example, slugs
        // [shoes, Uncategorized, hats] leave [shoes, hats].
        for (i in newProducts.indices.reversed()) {
            // Walking from the end, a removal never moves an entry still to be checked.
            if (newProducts[i].slug.equals("uncategorized", true) || newProducts[i].slug.equals(
                    "uncategorised", true
                )
            ) {
                newProducts.remove(newProducts[i])
            }
        }
        // The check follows the removal, so a list holding only uncategorized entries also hides
        // the section.
        if (newProducts.isEmpty()) parentLayout.visibility = View.GONE
        // product_categories_columns sets the span count of the grid.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), data.style.product_categories_columns)

        // Builds the list URL from the search API URL. For example, category 12 titled "Hats &
        // Caps" gives ?category=12&category_title=Hats%20%26%20Caps&order=...&orderby=..., because
        // Uri.encode escapes both the space and the ampersand. The filter URL always asks for
        // on_sale=1.
        recyclerView.adapter = ProductCategoriesAdapter(requireContext(), newProducts, data.style) { categoryID, categoryTitle ->
            val productListFragment = ProductListFragment()
            if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
            AppDataStore.instance!!
            val settingData = AppDataStore.getSettings(requireContext())
            // As used in the URL below, the first value of the pair is the orderby field and the
            // second the order direction.
            val orderIby = ConfigUtils.getDefaultSortOrderForRequest(settingData)
            productListFragment.arguments = Bundle().apply {
                putString("productListTitle", categoryTitle)
                putString(
                    "product_url",
                    defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=" + categoryID + "&category_title=" + Uri.encode(categoryTitle) + "&order=" + orderIby.second + "&orderby=" + orderIby.first
                )
                putString(
                    "filter_url",
                    defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                )
                putBoolean("is_sticky", true)
            }
            showFragment(productListFragment)
        }
        // The grid does not take part in nested scrolling, so dragging over it moves the
        // surrounding scrollable view instead.
        recyclerView.isNestedScrollingEnabled = false
        // Posted so it runs after the rebuild pass; this section uses MinHeightSyncRunnable with
        // index 1.
        recyclerView.post(MinHeightSyncRunnable(backgroundView,parentLayout,1))
        addSeparator()
    }

    /**
     * Appends the blog category grid, built from data.value without uncategorized entries. A tap
     * opens BlogListFragment2 with the category id and title.
     */
    fun addBlogCategoriesSection(data: DashboardDataItem) {
        val sectionView = inflateSection(R.layout.layout_blog_categories)

        val parentLayout = sectionView.findViewById<RelativeLayout>(R.id.rl_blog_category_parent)
        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)
        val recyclerView = sectionView.findViewById<RecyclerView>(R.id.rv_blog_categories)
        val backgroundView = sectionView.findViewById<AmsComposeView>(R.id.acv_blog_background)
        val cvMoreInfo = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = sectionView.findViewById<ImageView>(R.id.iv_more_info)

        if (data.style.section_bg_color_object == null) {
            if (!data.style.section_bg_color.isNullOrEmpty())
                parentLayout.setBackgroundColor(
                    Color.parseColor(
                        data.style.section_bg_color
                    )
                )
        } else {
            backgroundView.setColorSet(ViewUtils.toColorSet(data.style.section_bg_color_object.app_data))
        }

        // The more card passes the whole dashboard item and the index 1 to
        // DashboardActionClickListener.
        cvMoreInfo.setOnClickListener(
            DashboardActionClickListener(this@HomeFragment, data, 1)
        )

        tvHeaderLabel.text = data.label
        if (data.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(data.style.section_heading_color))
        } else {
            data.style.section_heading_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    tvHeaderLabel.setTextColor(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }
        if (data.style.section_button_text_color_object?.app_data == null) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(data.style.section_button_text_color))
        } else {
            data.style.section_button_text_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }

        if (data.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(Color.parseColor(data.style.section_button_color ?: "#FFFFFF"))
        } else {
            data.style.section_button_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    cvMoreInfo.setCardBackgroundColor(Color.parseColor(list[0].hex ?: "#FFFFFF"))
                }
            }
        }


        // A non-empty value is cast without a copy, so the removals below also change data.value;
        // a null or empty value gets a fresh list instead.
        val blogCategories = if (data.value.isNullOrEmpty()) ArrayList<Value>() else data.value as ArrayList<Value>

        for (i in blogCategories.indices.reversed()) {
            // Walking from the end, a removal never moves an entry still to be checked.
            if (blogCategories[i].slug.equals("uncategorized", true) || blogCategories[i].slug.equals(
                    "uncategorised", true
                )
            ) {
                blogCategories.remove(blogCategories[i])
            }
        }

        // Hidden when nothing is left after removing uncategorized entries.
        if (blogCategories.isEmpty()) parentLayout.visibility = View.GONE
        // blog_categories_columns sets the span count of the grid.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), data.style.blog_categories_columns)

        // The callback receives the category id and title, passed to BlogListFragment2 as
        // categories and category_title.
        recyclerView.adapter = BlogCategoriesAdapter(requireContext(), blogCategories, data.style) { blogID, blogTitle ->
            val blogListFragment = BlogListFragment2().apply {
                arguments = Bundle().apply {
                    putString("categories", blogID)
                    putString("category_title", blogTitle)
                }
            }
            showFragment(blogListFragment)
        }

        recyclerView.isNestedScrollingEnabled = false
        recyclerView.post(MinHeightSyncRunnable(backgroundView,parentLayout,0))
        addSeparator()
    }


    /**
     * Appends the popular blog posts section as a two-column grid with dividers. A tapped post
     * opens a web view or a PostDetailFragment, depending on AppDataStore.isPostWebViewEnabled.
     */
    fun addPopularBlogsSection(data: DashboardDataItem) {
        val sectionView = inflateSection(R.layout.layout_popular_blogs)

        val parentLayout = sectionView.findViewById<RelativeLayout>(R.id.rl_parent)
        val backgroundView = sectionView.findViewById<AmsComposeView>(R.id.acv_popular_blogs_background)
        val popularBlogBackgroundView = sectionView.findViewById<AmsComposeView>(R.id.acv_popular_blog_item_background)
        val cvBackground = sectionView.findViewById<CardView>(R.id.cv_blogs)

        val recyclerView = sectionView.findViewById<RecyclerView>(R.id.rv_popular_blogs)
        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)
        val cvMoreInfo = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = sectionView.findViewById<ImageView>(R.id.iv_more_info)

        if (data.style.section_bg_color_object == null) {
            // Paints the background only for a non-empty section_bg_color; with a colour object,
            // its app_data goes to the compose background instead.
            if (!data.style.section_bg_color.isNullOrEmpty())
            parentLayout.setBackgroundColor(
                Color.parseColor(
                    (data.style.section_bg_color ?: "")
                )
            )
        } else {
            backgroundView.setColorSet(ViewUtils.toColorSet(data.style.section_bg_color_object.app_data))
        }
        // The button colour also paints the card behind the grid: a plain colour, defaulting to
        // white, or the object's app_data on the item background compose view. A null app_data
        // leaves that view as it is.
        if (data.style.section_button_color_object == null) {
            cvBackground.setCardBackgroundColor(
                Color.parseColor(
                    (data.style.section_button_color ?: "#FFFFFF")
                )
            )
        } else {
            if (data.style.section_button_color_object.app_data != null) {
                popularBlogBackgroundView.setColorSet(
                    ViewUtils.toColorSet(data.style.section_button_color_object.app_data)
                )
            }
        }

        // The more card passes the whole dashboard item and the index 2 to
        // DashboardItemClickListener2.
        cvMoreInfo.setOnClickListener(
            DashboardItemClickListener2(this@HomeFragment, data, 2)
        )

        tvHeaderLabel.text = data.label
        if (data.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(data.style.section_heading_color))
        } else {
            data.style.section_heading_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    tvHeaderLabel.setTextColor(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }
        if (data.style.section_button_text_color_object?.app_data == null) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(data.style.section_button_text_color))
        } else {
            data.style.section_button_text_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }

        if (data.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(Color.parseColor(data.style.section_button_color ?: "#FFFFFF"))
        } else {
            data.style.section_button_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    cvMoreInfo.setCardBackgroundColor(Color.parseColor(list[0].hex ?: "#FFFFFF"))
                }
            }
        }

        // A fixed two-column grid; unlike the category sections, the column count is not read from
        // the style.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)

        // isPostWebViewEnabled decides between a web view of the post link and PostDetailFragment
        // with the post id, rendered title and fromPost.
        recyclerView.adapter =
            PopularBlogAdapter(data.value ?: ArrayList()) {
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                AppDataStore.instance!!
                if (AppDataStore.isPostWebViewEnabled(defaultData)) {
                    val webview = WebViewFragment().apply {
                        arguments = Bundle().apply {
                            putString("url", it.link)

                        }
                    }
                    showFragment(webview)
                } else {
                    val detailFragment = PostDetailFragment().apply {
                        arguments = Bundle().apply {
                            putString("postId", it.id.toString())
                            putString("postTitle", it.title.rendered)
                            putBoolean("fromPost", true)
                        }
                    }
                    showFragment(detailFragment)
                }
            }
        // Posted so it runs after the rebuild pass, with index 0.
        recyclerView.post(MinHeightRunnable(backgroundView,parentLayout,0))
        // Add horizontal divider
        recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL).apply {
                // The same divider drawable is used for both directions, which draws the lines
                // between grid cells.
                setDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
            })

        // Add vertical divider
        recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
            })

        // A null or empty list hides the section after it is fully built.
        if (data.value.isNullOrEmpty()) parentLayout.visibility = View.GONE
        addSeparator()
    }

    /**
     * Appends a swipeable blog banner. It is a ViewPager2 over data.value, with a tab row acting
     * as page dots, and a tapped page opens the post as a web view or a PostDetailFragment.
     */
    fun addBlogBannerSection(data: DashboardDataItem) {
        val sectionView = inflateSection(R.layout.layout_blog_banner)

        val parentLayout = sectionView.findViewById<RelativeLayout>(R.id.rl_parent)
        val backgroundView = sectionView.findViewById<AmsComposeView>(R.id.acv_blog_banner_background)

        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)
        val cvMoreInfo = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = sectionView.findViewById<ImageView>(R.id.iv_more_info)

        val viewPager = sectionView.findViewById<ViewPager2>(R.id.view_pager)
        val tabLayout = sectionView.findViewById<TabLayout>(R.id.tab_layout)
        // The section is hidden before styling when there are no posts; the rest of the setup
        // still runs.
        if (data.value.isNullOrEmpty()) parentLayout.visibility = View.GONE
        if (data.style.section_bg_color_object == null) {
            if (!data.style.section_bg_color.isNullOrEmpty())
                parentLayout.setBackgroundColor(
                    Color.parseColor((data.style.section_bg_color))
                )
        } else {
            backgroundView.setColorSet(
                ViewUtils.toColorSet(data.style.section_bg_color_object.app_data)
            )
        }
        tvHeaderLabel.text = data.label
        if (data.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(data.style.section_heading_color))
        } else {
            data.style.section_heading_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    tvHeaderLabel.setTextColor(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }
        if (data.style.section_button_text_color_object?.app_data == null) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(data.style.section_button_text_color))
        } else {
            data.style.section_button_text_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }

        if (data.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(Color.parseColor(data.style.section_button_color ?: "#FFFFFF"))
        } else {
            data.style.section_button_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    cvMoreInfo.setCardBackgroundColor(Color.parseColor(list[0].hex ?: "#FFFFFF"))
                }
            }
        }


        // The more card passes this fragment and the index 1 to MoreInfoClickListener.
        cvMoreInfo.setOnClickListener(
            MoreInfoClickListener(this@HomeFragment, 1)
        )



        val dataList = data.value ?: ArrayList()

        // The adapter must be set before TabLayoutMediator.attach below, which throws
        // IllegalStateException if the ViewPager2 has no adapter.
        viewPager.adapter = BlogBannerAdapter(dataList) {
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            AppDataStore.instance!!
            if (AppDataStore.isPostWebViewEnabled(defaultData)) {
                val webview = WebViewFragment().apply {
                    arguments = Bundle().apply {
                        putString("url", it.link)

                    }
                }
                showFragment(webview)
            } else {
                val detailFragment = PostDetailFragment().apply {
                    arguments = Bundle().apply {
                        putString("postId", it.id.toString())
                        putString("postTitle", it.title.rendered)
                        putBoolean("fromPost", true)
                    }
                }
                showFragment(detailFragment)
            }
        }
        // Posted so it runs after the rebuild pass, with index 1.
        viewPager.post(MinHeightRunnable(backgroundView,parentLayout,1))

        // The empty configure callback leaves each tab without text or icon, so the TabLayout
        // shows one plain tab per page and tracks the current page.
        TabLayoutMediator(
            tabLayout, viewPager, { _, _ -> }
        ).attach()

        addSeparator()

    }

    /**
     * Typing in the title bar has no effect on this screen.
     */
    override fun onTitleBarTextChanged(query: String) {}

    /**
     * Adds a 1-pixel-high, full-width line in the home_views_separator colour after a section. The
     * LinearLayout converts these ActionBar layout params to its own, keeping the width and
     * height.
     */
    fun addSeparator() {
        val separator = View(requireContext())
        separator.layoutParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT, 1
        )
        separator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.home_views_separator))
        binding.llContainer.addView(separator)
    }

    /**
     * Inflates with the container as parent only to obtain the correct layout params, then appends
     * the view itself. The returned view lets the caller find the section's children, and call
     * order sets the on-screen order.
     */
    fun inflateSection(layoutId: Int): View {
        val view = layoutInflater.inflate(layoutId, binding.llContainer, false)
        binding.llContainer.addView(view)
        return view
    }

    /**
     * Forwards the tapped left button type, with this fragment, to setTitleBarButton.
     */
    override fun onTitleBarLeftClick(buttonType: AMSTitleBar.LeftButton) {
        setTitleBarButton(buttonType, this)
    }

    /**
     * Reads DefaultData fresh from AppDataStore on every tap. SEARCH opens SearchFragment with
     * fromSearch and either search_product (when show_product_search_bool is 1) or search_post.
     * CART opens CartFragment. Any other button type does nothing.
     */
    override fun onTitleBarRightClick(buttonType: AMSTitleBar.RightButton) {
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        AppDataStore.instance!!
        isProductSearchEnabled = AppDataStore.getDefaultData(requireContext()).theme?.app_settings?.product_settings?.show_product_search_bool == 1
        when (buttonType) {
            AMSTitleBar.RightButton.SEARCH -> {
                val searchFragment = SearchFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("fromSearch", true)
                        if (isProductSearchEnabled) putBoolean("search_product", true) else putBoolean(
                            "search_post",
                            true
                        )
                    }
                }
                showFragment(searchFragment)
            }

            AMSTitleBar.RightButton.CART -> {
                val cartFrag = CartFragment()
                showFragment(cartFrag)
            }

            else -> {}
        }
    }

    /**
     * Tapping the search field of the title bar does nothing on this screen.
     */
    override fun onTitleBarSearchClick() {

    }

    /**
     * Tapping the title does nothing on this screen.
     */
    override fun onTitleBarTitleClick() {

    }

    /**
     * Starts a dashboard fetch when the device is online, showing the shimmer and hiding the error
     * image. When offline, it shows the no-internet image and stops the refresh spinner. The
     * social strip is hidden in both cases until a successful result shows it. Results arrive
     * through viewModel.dashboard, never as a return value.
     */
    fun loadDashboard() {
        binding.llSocialIcons.visibility = View.GONE
        if (ConfigUtils.isNetworkAvailable(requireContext())) {
            binding.shimmerViewContainer.startShimmer()
            binding.shimmerViewContainer.visibility = View.VISIBLE
            binding.ivTimeout.visibility = View.GONE
            binding.llContainer.visibility = View.VISIBLE
            // The shimmer is started a second time here; starting it again while it runs keeps the
            // same animation.
            binding.shimmerViewContainer.startShimmer()
            // The async dashboard URL is read from defaultData, so this needs onViewCreated to
            // have set defaultData first.
            val dashUrl = defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl!!
            viewModel.fetchDashboard(dashUrl)

        } else {
            binding.ivTimeout.visibility = View.VISIBLE
            binding.ivTimeout.setImageResource(R.drawable.img_no_internet)
            binding.llContainer.visibility = View.GONE
            binding.shimmerViewContainer.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
        }
    }



    /**
     * Opens a product from a dashboard item. When enable_web_view_interface_bool is 1 and the
     * product has a permalink, the permalink opens in WebViewFragment and nothing is recorded. In
     * every other case (null, any other value, or 1 without a permalink), the product is first
     * recorded through addRecentProduct with the from tag, then ProductDetailFragment opens with
     * product_id.
     */
    fun openProductDetail(data: Value, from: String) {
        val enableWebViewInterface = defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool

        when (enableWebViewInterface) {
            null -> {
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                AppDataStore.instance!!.addRecentProduct(requireContext(), data, from)

                val fragment = ProductDetailFragment().apply {
                    arguments = Bundle().apply {
                        putInt("product_id", data.id)
                    }
                }
                showFragment(fragment)
            }

            1 -> {
                if (!data.permalink.isNullOrEmpty()) {
                    val fragment = WebViewFragment().apply {
                        arguments = Bundle().apply {
                            putString("url", data.permalink)
                        }
                    }
                    showFragment(fragment)
                } else {
                    if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                    AppDataStore.instance!!.addRecentProduct(requireContext(), data, from)

                    val fragment = ProductDetailFragment().apply {
                        arguments = Bundle().apply {
                            putInt("product_id", data.id)
                        }
                    }
                    showFragment(fragment)
                }
            }

            else -> {
                if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                AppDataStore.instance!!.addRecentProduct(requireContext(), data, from)

                val fragment = ProductDetailFragment().apply {
                    arguments = Bundle().apply {
                        putInt("product_id", data.id)
                    }
                }
                showFragment(fragment)
            }
        }
    }


    /**
     * Opens the link of the tapped social icon through ConfigUtils.openUrl, passing "" when that
     * link is null. Without a social links object, it returns before acting, and ids other than
     * the eight icons fall through the when without effect.
     */
    override fun onClick(view: View?) {
        view?.let {

            val socialLinks = defaultData.theme?.app_settings?.app_social_links ?: return
            binding.apply {
                when (view.id) {
                    R.id.iv_facebook -> {
                        ConfigUtils.openUrl(requireContext(), socialLinks.facebook ?: "")
                    }

                    R.id.iv_google -> {
                        ConfigUtils.openUrl(requireContext(), socialLinks.google ?: "")
                    }

                    R.id.iv_instagram -> {
                        ConfigUtils.openUrl(requireContext(), socialLinks.instagram ?: "")
                    }

                    R.id.iv_linkedin -> {
                        ConfigUtils.openUrl(requireContext(), socialLinks.linkedin ?: "")
                    }

                    R.id.iv_pinterest -> {
                        ConfigUtils.openUrl(requireContext(), socialLinks.pintrest ?: "")
                    }

                    R.id.iv_tumblr -> {
                        ConfigUtils.openUrl(requireContext(), socialLinks.tumblr ?: "")
                    }

                    R.id.iv_twitter -> {
                        ConfigUtils.openUrl(requireContext(), socialLinks.twitter ?: "")
                    }

                    R.id.iv_youtube -> {
                        ConfigUtils.openUrl(requireContext(), socialLinks.youtube ?: "")
                    }
                }
            }
        }
    }

    /**
     * Appends the featured products section as a vertical list showing at most the first four
     * products. Each row shows image, title, rating, prices, stock and discount badge, and a tap
     * goes to ItemClickListener with index 2.
     */
    @SuppressLint("SetTextI18n")
    fun addFeaturedProductsSection(data: DashboardDataItem) {
        val sectionView = inflateSection(R.layout.layout_featured_products)

        val parentLayout = sectionView.findViewById<RelativeLayout>(R.id.rl_parent)
        val backgroundView = sectionView.findViewById<AmsComposeView>(R.id.acv_featured_product_background)
        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)
        val recyclerView = sectionView.findViewById<RecyclerView>(R.id.rv_featured_products)
        val loadMoreCard = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = sectionView.findViewById<ImageView>(R.id.iv_more_info)

        if (data.style.section_bg_color_object == null) {
            parentLayout.setBackgroundColor(
                Color.parseColor((data.style.section_bg_color ?: "#FFFFFF"))
            )
        } else {
            data.style.section_bg_color_object.app_data?.let {
                backgroundView.setColorSet(ViewUtils.toColorSet(it))
            }
        }

        // The load-more card passes the whole dashboard item and the index 0 to
        // DashboardItemClickListener.
        loadMoreCard.setOnClickListener(
            DashboardItemClickListener(
                this@HomeFragment, data, 0
            )
        )
        tvHeaderLabel.text = data.label
        if (data.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(data.style.section_heading_color))
        } else {
            data.style.section_heading_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    tvHeaderLabel.setTextColor(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }
        if (data.style.section_button_text_color_object?.app_data == null) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(
                Color.parseColor(data.style.section_button_text_color)
            )
        } else {
            data.style.section_button_text_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    ivMoreInfo.imageTintList = ColorStateList.valueOf(
                        Color.parseColor(list[0].hex ?: "#000000")
                    )
                }
            }
        }
        if (data.style.section_button_color_object?.app_data == null) {
            loadMoreCard.setCardBackgroundColor(Color.parseColor((data.style.section_button_color ?: "#FFFFFF")))
        } else {
            data.style.section_button_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    loadMoreCard.setCardBackgroundColor(
                        Color.parseColor(
                            list[0].hex ?: "#FFFFFF"
                        )
                    )
                }
            }
        }

        // The list is vertical, with one product per row.
        recyclerView.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.VERTICAL, false
        )
        val featuredProductValueList = data.value ?: ArrayList()
        // Show at most 4 products on the home screen
        val displayedFeaturedProductValueList =
            if (featuredProductValueList.size > 4) featuredProductValueList.subList(
                0, 4
            )
            else featuredProductValueList

        // Binds each shown product. Only the item and the row view are used from the callback
        // parameters.
        recyclerView.adapter = SimpleListAdapter(
            R.layout.layout_item_featured_product,
            displayedFeaturedProductValueList,
            { _: Int, data1: Value, _: List<Value>, view: View ->
                val productImage = view.findViewById<ImageView>(R.id.iv_product)
                val title = view.findViewById<TextView>(R.id.tv_product_title)
                val ratingBar = view.findViewById<RatingBar>(R.id.rb_product)
                val tvReviewCount = view.findViewById<TextView>(R.id.tv_review_count)
                val tvOldPrice = view.findViewById<TextView>(R.id.tv_old_price)
                val tvPrice = view.findViewById<TextView>(R.id.tv_new_price)
                val tvQuantity = view.findViewById<TextView>(R.id.tv_quantity)

                val rl_product = view.findViewById<RelativeLayout>(R.id.rl_product)
                val mIvHeart = view.findViewById<ImageView>(R.id.iv_heart)
                val cvPrecentage = view.findViewById<CardView>(R.id.cv_product_percentage)
                val tv_discount_percent = view.findViewById<TextView>(R.id.tv_discount_percent)

                bindDiscountBadge(this@HomeFragment,data1, cvPrecentage,tv_discount_percent)
                // The heart icon is hidden for every row of this section.
                mIvHeart.visibility = View.GONE

                if (!data1.images.isNullOrEmpty()) AppUtils.loadImage(productImage, data1.images[0].src)

                title.text = AppUtils.formatText(data1.name)
                ratingBar.rating = AppUtils.parseRating(data1.average_rating)
                tvReviewCount.text = "(${data1.rating_count})"
                // The rating bar and review count are both filled, but shown only when
                // reviewsEnabled is true.
                AppUtils.setVisible(ratingBar, reviewsEnabled)
                AppUtils.setVisible(tvReviewCount, reviewsEnabled)

                // The old price appears struck through only when getDisplayPrices returns one and
                // the product is on sale; the current price is always formatted.
                val priceObj = ConfigUtils.getDisplayPrices(data1, defaultData)
                if (priceObj.first.isNotEmpty() && data1.on_sale) {
                    tvOldPrice.visibility = View.VISIBLE
                    AppUtils.setStrikeText(tvOldPrice, ConfigUtils.formatPrice(requireContext(), priceObj.first))
                }
                tvPrice.text = ConfigUtils.formatPrice(requireContext(), priceObj.second)

                val stockResult = ConfigUtils.getStockDetails(requireContext(), data1, stockFormat)
                if (stockResult.first?.isNotEmpty() == true){
                    tvQuantity.text = stockResult.first
                    if (stockResult.second)
                        tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                    else
                        tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                }
                // The click hands this fragment, the index 2 and the product to ItemClickListener.
                rl_product.setOnClickListener(ItemClickListener(this, 2, data1))
            })

        // Posted so it runs after the rebuild pass, with index 0.
        recyclerView.post(MinHeightRunnable(backgroundView,parentLayout,0))
        // Add vertical divider
        recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
            })

        // The check uses the full list, so the section is hidden only when there are no products
        // at all, not when more than four were cut.
        if (featuredProductValueList.isEmpty()) parentLayout.visibility = View.GONE
        addSeparator()
    }

    /**
     * Appends the sale products section as a two-column grid of at most four products. The rows
     * bind like the featured list, and taps use ItemClickListener with index 2.
     */
    @SuppressLint("SetTextI18n")
    fun addSaleProductsSection(data: DashboardDataItem) {
        val sectionView = inflateSection(R.layout.layout_sale_products)

        val parentLayout = sectionView.findViewById<RelativeLayout>(R.id.rl_parent)
        val backgroundView = sectionView.findViewById<AmsComposeView>(R.id.acv_sale_products_background)
        val saleProductBackgroundView = sectionView.findViewById<AmsComposeView>(R.id.acv_sale_product_item_background)
        val cvBackground = sectionView.findViewById<CardView>(R.id.cv_product)

        val recyclerView = sectionView.findViewById<RecyclerView>(R.id.rv_sale_product)
        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)
        val cvMoreInfo = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = sectionView.findViewById<ImageView>(R.id.iv_more_info)

        if (data.style.section_bg_color_object == null) {
            // The background is painted only for a non-empty section_bg_color; with a colour
            // object, its app_data goes to the compose background.
            if (!data.style.section_bg_color.isNullOrEmpty())
            parentLayout.setBackgroundColor(
                Color.parseColor(data.style.section_bg_color ?: "")
            )
        } else {
            backgroundView.setColorSet(
                ViewUtils.toColorSet(data.style.section_bg_color_object.app_data)
            )
        }
        // The button colour paints the card behind the grid, or the object's app_data goes to the
        // item background compose view, as in the popular blogs section.
        if (data.style.section_button_color_object == null) {
            cvBackground.setCardBackgroundColor(
                Color.parseColor(
                    (data.style.section_button_color ?: "#FFFFFF")
                )
            )
        } else {
            if (data.style.section_button_color_object.app_data != null) {
                saleProductBackgroundView.setColorSet(
                    ViewUtils.toColorSet(data.style.section_button_color_object.app_data)
                )
            }
        }

        // The more card passes the whole dashboard item and the index 2 to
        // DashboardItemClickListener.
        cvMoreInfo.setOnClickListener(
            DashboardItemClickListener(
                this@HomeFragment, data, 2
            )
        )

        tvHeaderLabel.text = data.label
        if (data.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(data.style.section_heading_color))
        } else {
            data.style.section_heading_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    tvHeaderLabel.setTextColor(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }
        if (data.style.section_button_text_color_object?.app_data == null) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(data.style.section_button_text_color))
        } else {
            data.style.section_button_text_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(list[0].hex ?: "#000000"))
                }
            }
        }

        if (data.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(Color.parseColor(data.style.section_button_color ?: "#FFFFFF"))
        } else {
            data.style.section_button_color_object.app_data.colors?.let { list ->
                if (list.isNotEmpty()) {
                    cvMoreInfo.setCardBackgroundColor(Color.parseColor(list[0].hex ?: "#FFFFFF"))
                }
            }
        }

        val fiftyOffProductValueList = data.value ?: ArrayList()
        // Show at most 4 products on the home screen
        val displayedFiftyOffProductValueList =
            if (fiftyOffProductValueList.size > 4) fiftyOffProductValueList.subList(
                0, 4
            )
            else fiftyOffProductValueList
        // A fixed two-column grid, so four products form two rows.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = SimpleListAdapter(
            R.layout.layout_item_sale_product,
            displayedFiftyOffProductValueList,
            { _: Int, data1: Value, _: List<Value>, view: View ->

                val productImage = view.findViewById<ImageView>(R.id.iv_product)
                val ratingBar = view.findViewById<RatingBar>(R.id.rb_product)
                val title = view.findViewById<TextView>(R.id.tv_product_title)
                val tvReviewCount = view.findViewById<TextView>(R.id.tv_review_count)
                val tvOldPrice = view.findViewById<TextView>(R.id.tv_old_price)
                val tvPrice = view.findViewById<TextView>(R.id.tv_new_price)
                val tvQuantity = view.findViewById<TextView>(R.id.tv_quantity)

                val rl_sale_product_parent = view.findViewById<RelativeLayout>(R.id.rl_sale_product_parent)
                val mIvHeart = view.findViewById<ImageView>(R.id.iv_heart)
                val cvPrecentage = view.findViewById<CardView>(R.id.cv_product_percentage)
                val tv_discount_percent = view.findViewById<TextView>(R.id.tv_discount_percent)

                // The heart icon is hidden for every sale item.
                mIvHeart.visibility = View.GONE
                bindDiscountBadge(this@HomeFragment,data1, cvPrecentage,tv_discount_percent)
                if (!data1.images.isNullOrEmpty()) AppUtils.loadImage(productImage, data1.images[0].src)

                ratingBar.rating = AppUtils.parseRating(data1.average_rating)
                title.text = AppUtils.formatText(data1.name)
                tvReviewCount.text = "(${data1.rating_count})"

                AppUtils.setVisible(ratingBar, reviewsEnabled)
                AppUtils.setVisible(tvReviewCount, reviewsEnabled)

                val priceObj = ConfigUtils.getDisplayPrices(data1, defaultData)
                // The old price appears only when getDisplayPrices returns one and on_sale is
                // true.
                if (priceObj.first.isNotEmpty() && data1.on_sale) {
                    tvOldPrice.visibility = View.VISIBLE
                    AppUtils.setStrikeText(tvOldPrice, ConfigUtils.formatPrice(requireContext(), priceObj.first))
                }
                tvPrice.text = ConfigUtils.formatPrice(requireContext(), priceObj.second)
                val stockResult = ConfigUtils.getStockDetails(requireContext(), data1, stockFormat)
                if (stockResult.first?.isNotEmpty() == true){
                    tvQuantity.text = stockResult.first
                    if (stockResult.second)
                        tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                    else
                        tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                }
                // The click hands this fragment, the index 2 and the product to ItemClickListener.
                rl_sale_product_parent.setOnClickListener(ItemClickListener(this, 2, data1))
            })

        // Posted so it runs after the rebuild pass, with index 1.
        recyclerView.post(MinHeightRunnable(backgroundView,parentLayout,1))
        // Add horizontal divider
        recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL).apply {
                setDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
            })

        // Add vertical divider
        recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
            })

        // Hidden only for an empty or null full list, as in the featured section.
        if (fiftyOffProductValueList.isEmpty()) parentLayout.visibility = View.GONE
        addSeparator()
    }

    companion object {
        /**
         * Shared by the section builders and item bindings to set one product's discount badge. It
         * takes the fragment explicitly because a companion function cannot reach instance fields
         * such as defaultData. The badge is hidden unless the product is on sale and
         * enable_discount_badge is 1; otherwise it is shown with colours from product_settings and
         * either a whole-number percentage or a bare "%".
         */
        fun bindDiscountBadge(
           homeFragment: HomeFragment, data: Value,
            cvPrecentage:CardView, tvPrecentage:TextView
        ) {
            if (!data.on_sale || homeFragment.defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! != 1) {
                cvPrecentage.visibility = View.GONE
                return
            }

            cvPrecentage.visibility = View.VISIBLE
            // Keeps the text before the first dot, so 12.75 becomes "12" and the label reads
            // "12%".
            val pDiscount = data.ams_product_discount_percentage.toString().split(".")[0] // 99.0 -> 99 | 0.0 -> 0

            // The text colour defaults to white, is replaced by the plain colour setting when
            // present, and is replaced again by the first entry of the colour object when that
            // list is non-empty.
            var discount_text_color = homeFragment.defaultData.theme?.app_settings?.product_settings?.
            discount_badge_text_colour ?: "#ffffff"
            val textColors = homeFragment.defaultData.theme?.app_settings?.product_settings?.
            discount_badge_text_colour_object?.app_data?.colors
            if (!textColors.isNullOrEmpty()) discount_text_color = textColors.first().hex ?: ""

            val bgColors = homeFragment.defaultData.theme?.app_settings?.product_settings?.
            discount_badge_bg_colour_object?.app_data?.colors
            // Only the first background colour entry tints the badge; without entries, the badge
            // keeps its layout background.
            if (!bgColors.isNullOrEmpty()) {
                cvPrecentage.background.setTint(Color.parseColor(bgColors.first().hex ?: ""))
            }

            // With show_discount_percentage_bool at 0, only "%" is shown. Otherwise a non-empty,
            // non-zero whole percentage is shown as, for example, "12%", and a zero such as 0.0
            // falls back to "%".
            if (homeFragment.defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! != 0) {
                if (pDiscount.isNotEmpty() && pDiscount.toInt() != 0) {
                    tvPrecentage.setTextColor(Color.parseColor(discount_text_color))
                    tvPrecentage.text = "$pDiscount%"
                } else {
                    tvPrecentage.text = "%"
                    if (discount_text_color.isNotEmpty())
                        tvPrecentage.setTextColor(Color.parseColor(discount_text_color))
                }
            } else {
                tvPrecentage.text = "%"
                if (discount_text_color.isNotEmpty())
                    tvPrecentage.setTextColor(Color.parseColor(discount_text_color))
            }
        }

    }

}
