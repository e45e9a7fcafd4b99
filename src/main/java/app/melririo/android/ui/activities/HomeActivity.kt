package app.melririo.android.ui.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingComponent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.checkout.BlogListFragment
import app.checkout.BlogListFragment2
import app.checkout.CartFragment
import app.checkout.CategoryListFragment
import app.checkout.ChatFragment
import app.checkout.CustomPageListFragment
import app.checkout.HomeFragment
import app.checkout.MyOrdersFragment
import app.checkout.PageListFragment
import app.checkout.PaymentMethodFragment
import app.checkout.PaymentsFragment
import app.checkout.ProductCategoryFragment
import app.checkout.ProfileFragment
import app.checkout.SettingsFragment
import app.checkout.SideMenuFragment
import app.checkout.WebViewFragment
import app.data.AppDataStore
import app.databinding.HomeBinding
import app.melririo.android.R
import app.melririo.android.base.BaseActivity
import app.melririo.android.network.models.defaultData.BottomMenuItem
import app.melririo.android.network.models.defaultData.CustomProMenus
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.order.ProductItems
import app.melririo.android.network.models.shipping.Coupons
import app.melririo.android.network.models.shipping.ShippingMethodResponse
import app.melririo.android.network.models.userProfile.Shipping
import app.viewmodel.CouponViewModel2
import app.viewmodel.FilterSortState
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import fragments.PostDetailFragment
import fragments.ProductListFragment
import prefs.AppPrefs
import java.util.Locale
import listeners.ClickHandler

/**
 * The main shell: the bottom-bar tabs from the configuration's bottom_menu in a pager, and the
 * screens pushed over them in home_fragment_container (with the back stack, so back pops them;
 * on a tab, back leaves the app).
 */
class HomeActivity : BaseActivity() {

    lateinit var mBinding: HomeBinding
    lateinit var defaultData: DefaultData

    /** The bottom-menu item of each tab, by position. */
    var menuItemsByPosition: List<BottomMenuItem?> = emptyList()

    /** Every fragment the activity hosts: the tabs and the pushed screens. */
    val fragments: List<Fragment>
        get() = supportFragmentManager.fragments

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultData = AppDataStore.getDefaultData(this)
        // The language picked in the settings (saved by the picker before the change's animation) is the app's from here on.
        val prefs = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
        val picked = prefs.getString("selected_language_code", "").orEmpty()
        if (defaultData.theme?.subscription_add_ons?.language_support_feature?.status == 1 && picked.isNotEmpty() && picked != "0") {
            setLanguage(picked)
            AppPrefs.putString(this, "language", prefs.getString("selected_language_name", picked))
        }
        setContentView(R.layout.activity_home)
        mBinding = HomeBinding(object : DataBindingComponent {}, findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

        val tabs = ArrayList<Fragment>()
        val items = ArrayList<BottomMenuItem?>()
        val bottomMenu = defaultData.theme?.bottom_menu
        if (bottomMenu?.status == 1) {
            for (item in bottomMenu.items.orEmpty()) {
                if (item.status != 1) continue
                val fragment = createCustomMenuFragment(CustomProMenus(status = 1, item_name = item.item_name, item_type = item.item_type)) ?: continue
                tabs.add(fragment)
                items.add(item)
            }
        }
        if (tabs.isEmpty()) {
            tabs.add(HomeFragment())
        }
        for (tab in tabs) {
            tab.arguments = (tab.arguments ?: Bundle()).apply { putBoolean("fromBottom", true) }
        }
        menuItemsByPosition = items
        mBinding.viewFragment.setFragments(supportFragmentManager, tabs)
        mBinding.bottomBar.setItems(items.map { it?.item_name ?: "" })
        mBinding.bottomBar.onItemSelected = { selectPage(it) }
        mBinding.homeIcon.setOnClickListener(ClickHandler(0, this))
        // Launched with an app's credentials (MainActivity's AmsClientID extras: a preview), the app offers the way back to the admin's apps.
        mBinding.homeIcon.visibility = if (AppPrefs.credentialsProvided) View.VISIBLE else View.GONE
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                mBinding.viewFragment.visibility = View.VISIBLE
                updateBottomBarVisibility()
            }
        }
        updateBottomBarVisibility()
        ViewModelProvider(this)[CouponViewModel2::class.java].run {
            // The badge follows the cart: TransactionFragment empties it after an order and raises cartUpdated.
            cartUpdated.observe(this@HomeActivity) { setCartBadge(AppDataStore.getCartItems(this@HomeActivity).size.toString()) }
            // The coupons applied went with the order (it raises orderPlaced): the next cart starts without them.
            orderPlaced.observe(this@HomeActivity) { placed -> if (placed) removeCoupons() }
        }
    }

    /** Pushes [fragment] over the current tab. */
    fun showFragment(fragment: Fragment, addToStack: Boolean) {
        // The filter state is the activity's: a list opened anew starts without the one chosen on another list.
        if (fragment is ProductListFragment) ViewModelProvider(this)[FilterSortState::class.java].run { selectedSort.value = ""; filterValues.clear(); selectedFilters.clear() }
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.home_fragment_container, fragment)
        if (addToStack) transaction.addToBackStack(null)
        transaction.commit()
        mBinding.viewFragment.visibility = View.INVISIBLE
    }

    /** Pushes [fragment] over the screen shown, which stays under it. */
    fun addFragment(fragment: Fragment, addToStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().add(R.id.home_fragment_container, fragment)
        if (addToStack) transaction.addToBackStack(null)
        transaction.commit()
        mBinding.viewFragment.visibility = View.INVISIBLE
    }

    /** Goes back from [fragment]: the top pushed screen is removed; with none, the app is left. */
    fun popFragment(fragment: Fragment) {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }

    fun onFragmentBackPressed(fragment: Fragment) {
        popFragment(fragment)
        updateBottomBarVisibility()
    }

    fun handleTitleBarButton(button: AMSTitleBar.LeftButton, fragment: Fragment) {
        when (button) {
            AMSTitleBar.LeftButton.BACK -> popFragment(fragment)
            AMSTitleBar.LeftButton.MENU -> showFragment(SideMenuFragment(), true)
            AMSTitleBar.LeftButton.NONE -> {}
        }
    }

    /** True when the configuration has a side menu (custom items, or menus to fetch). */
    fun isMenuEnabled(): Boolean {
        val menu = defaultData.theme?.app_settings?.menu ?: return false
        return !menu.custom_pro_menus.isNullOrEmpty() || !menu.default_menus.isNullOrEmpty()
    }

    /** Shows [count] on the cart tab ("0" hides it). */
    fun setCartBadge(count: String) {
        mBinding.bottomBar.setBadge(menuItemsByPosition.indexOfFirst { it?.item_type == "cart" }, count)
    }

    fun hideBottomBar() {
        mBinding.bottomBar.visibility = View.GONE
    }

    /** The bottom bar shows when the configuration gives tabs. */
    fun updateBottomBarVisibility() {
        mBinding.bottomBar.visibility = if (menuItemsByPosition.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /** Shows the tab at [position], leaving the screens pushed over the tabs. */
    fun selectPage(position: Int) {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        mBinding.bottomBar.selectItem(position)
        mBinding.viewFragment.setCurrentItem(position)
        // The cart works out its totals as it is made, so its tab is made afresh each time it is shown.
        (mBinding.viewFragment.fragments.getOrNull(position) as? CartFragment)?.let { mBinding.viewFragment.replaceFragment(position, CartFragment().apply { arguments = it.arguments }) }
    }

    /** The screen for a menu item (a custom menu entry, a bottom-menu item or a fetched menu entry); null when none fits. */
    fun createCustomMenuFragment(menu: CustomProMenus): Fragment? {
        val api = defaultData.api_version_info
        return when (menu.item_type) {
            "home" -> HomeFragment()
            "cart" -> CartFragment()
            "product_categories" -> ProductCategoryFragment().withArgs("category_url" to "${api?.api_ams_wc_get_all_categories?.apiUrl}?category=", "category_title" to menu.item_name)
            "products" -> ProductListFragment().withArgs("productListTitle" to menu.item_name, "product_url" to api?.api_ams_wc_get_search_products?.apiUrl)
            "blogs", "posts" -> BlogListFragment2().withArgs("postTitle" to menu.item_name)
            "blog_categories", "post_categories" -> CategoryListFragment().withArgs("postTitle" to menu.item_name)
            "pages" -> PageListFragment().withArgs("postTitle" to menu.item_name)
            "custom_posts" -> CustomPageListFragment().withArgs("postTitle" to menu.item_name, "item_type" to menu.item_type, "rest_base" to menu.rest_base, "slug" to menu.slug, "post_type" to menu.post_type, "custom_api" to true)
            "web_view", "custom" -> WebViewFragment().withArgs("url" to menu.web_view_url)
            "settings" -> SettingsFragment()
            "profile" -> ProfileFragment()
            "orders" -> MyOrdersFragment()
            "chat" -> ChatFragment()
            "menu" -> SideMenuFragment()
            // Entries of a menu fetched from the store: a product or post category, a page or a post.
            "taxonomy" -> when (menu.`object`) {
                "product_cat" -> ProductListFragment().withArgs("productListTitle" to menu.item_name, "product_url" to "${api?.api_ams_wc_get_search_products?.apiUrl}?category=${menu.object_id}")
                "category" -> BlogListFragment2().withArgs("categories" to menu.object_id, "category_title" to menu.item_name)
                else -> null
            }
            "post_type" -> when (menu.`object`) {
                "page" -> PostDetailFragment().withArgs("pageId" to menu.object_id, "pageTitle" to menu.item_name)
                "post" -> PostDetailFragment().withArgs("postId" to menu.object_id, "postTitle" to menu.item_name)
                else -> null
            }
            else -> null
        }
    }

    private fun Fragment.withArgs(vararg values: Pair<String, Any?>): Fragment = apply { arguments = bundleOf(*values) }

    /**
     * Continues the checkout: the chosen method and address are stored where PaymentsFragment reads them. The address
     * is the one the methods were asked for: the stored shipping (as ShippingMethodFragment chose), else [shipping].
     */
    fun openPayment(sameAsBilling: Boolean, method: ShippingMethodResponse, coupons: ArrayList<Coupons>, shipping: Shipping, productItems: ArrayList<ProductItems>) {
        AppPrefs.putString(this, "shipping_method_response", Gson().toJson(method))
        if (AppDataStore.getShipping(this)?.first_name.isNullOrEmpty()) AppDataStore.saveShipping(this, shipping)
        val paymentMethods = defaultData.theme?.app_settings?.checkout_settings?.show_payment_methods_screen_bool == 1
        showFragment(if (paymentMethods) PaymentMethodFragment() else PaymentsFragment(), true)
    }

    /** Applies the locale of [code] (for example "en") to the app's resources. */
    fun setLanguage(code: String) {
        val locale = Locale(code, resources.configuration.locale.country)
        Locale.setDefault(locale)
        val configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
