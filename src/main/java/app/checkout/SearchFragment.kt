/*
 * Shows the stored search history for one of four search kinds (post, page, product or custom) and
 * opens a results screen for a typed or tapped query. onViewCreated reads the kind flags and title
 * bar options from the fragment arguments, then calls showSearchResults. showSearchResults loads
 * that kind's history from shared preferences as a JSON array and binds it to the list. Typed
 * queries are appended once per kind to the in-memory list, handed to AppDataStore and then
 * opened. Both paths pick the kind by the first set flag in the order post, page, product, with
 * custom as the fallback.
 */
package app.checkout

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dashboard.adapters.SearchListAdapter
import app.base.BaseFragment
import app.base.BaseRepository
import app.databinding.TitleBarListBinding
import app.repository.UserRepository
import app.melririo.android.R
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.settings.SettingsDataItem
import app.melririo.android.ui.activities.HomeActivity
import app.viewmodel.FilterViewModel
import app.util.ServiceLocator
import app.utils.ViewUtils
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import app.data.ApiService
import app.data.AppDataStore
import app.listeners.TitleBarListener
import fragments.ProductListFragment

/**
 * Receives title bar typing and clicks through TitleBarListener, registered in onViewCreated.
 */
class SearchFragment : BaseFragment<FilterViewModel, TitleBarListBinding, UserRepository>(),TitleBarListener {
    /**
     * Set from the "search_page" argument; it loses to isPostSearch when both are true.
     */
    var isPageSearch :Boolean = false
    /**
     * Set from the "search_product" argument; it is checked after the post and page flags.
     */
    var isProductSearch: Boolean = false
    /**
     * When true, the title bar gets a menu button, and the post, page and custom searches keep
     * this fragment instead of popping it before showing results.
     */
    private var fromBottom: Boolean = false
    /**
     * In-memory history for post searches; it stays null until showSearchResults or the first
     * typed post query fills it.
     */
    private var postSearches: ArrayList<String>? = null
    private var pageSearches: ArrayList<String>? = null
    private var customSearches: ArrayList<String>? = null
    private var productSearches: ArrayList<String>? = null
    /**
     * Read from the "fromSearch" argument; it switches the title bar into search mode.
     */
    private var fromSearch: Boolean = false
    private var isPostSearch = false
    /**
     * The last trimmed typed query or tapped history entry; the open* methods read it when they
     * build the result arguments.
     */
    private var searchQuery = ""
    /**
     * Forwarded only to the custom search result screen as "rest_base".
     */
    private var restBase = ""

    /**
     * Rebuilds the history list from stored preferences, with the same behaviour as onRetry.
     */
    fun refresh() {
        showSearchResults()
    }

    /**
     * Runs on each title bar text change and only acts once the text is longer than two
     * characters. The length check uses the untrimmed text, while the stored query is trimmed. For
     * example, " ab " passes (length 4) and "ab" is recorded and searched.
     */
    override fun onTitleBarTextChanged(query: String) {
        if (query.isNotEmpty()) {
            if(query.trim().isNotEmpty() && query.length>2) {
                searchQuery = query.trim().toString()
                // Each kind follows the same steps: if the list exists, the query is added and
                // saved only when it is absent; if the list is null, a new one holding just this
                // query is created and saved.
                if (isPostSearch) {
                    if (postSearches != null) {
                        if (!postSearches!!.contains(searchQuery)) {
                            postSearches!!.add(searchQuery)
                            // AppDataStore is a lazily created singleton, so it is created here
                            // when nothing has set it yet.
                            if (AppDataStore.instance == null) {
                                AppDataStore.instance = AppDataStore()
                            }
                            AppDataStore.instance!!
                                .setPost_Search(requireContext(), postSearches!!)
                        }
                    } else {
                        postSearches = ArrayList<String>()
                        postSearches!!.add(searchQuery)
                        if (AppDataStore.instance == null) {
                            AppDataStore.instance = AppDataStore()
                        }
                        AppDataStore.instance!!.setPost_Search(requireContext(), postSearches!!)
                    }
                    // Results open even when the query was already in the history, so repeating a
                    // search still navigates.
                    openPostSearch()
                } else if (isPageSearch) {
                    if (pageSearches != null) {
                        if (!pageSearches!!.contains(searchQuery)) {
                            pageSearches!!.add(searchQuery)
                            if (AppDataStore.instance == null) {
                                AppDataStore.instance = AppDataStore()
                            }
                            AppDataStore.instance!!
                                .setPage_Search(requireContext(), pageSearches!!)
                        }
                    } else {
                        pageSearches = ArrayList<String>()
                        pageSearches!!.add(searchQuery)
                        if (AppDataStore.instance == null) {
                            AppDataStore.instance = AppDataStore()
                        }
                        AppDataStore.instance!!.setPage_Search(requireContext(), pageSearches!!)
                    }
                    openPageSearch()
                } else if (isProductSearch) {
                    if (productSearches != null) {
                        if (!productSearches!!.contains(searchQuery)) {
                            productSearches!!.add(searchQuery)
                            if (AppDataStore.instance == null) {
                                AppDataStore.instance = AppDataStore()
                            }
                            AppDataStore.instance!!
                                .setProduct_Search(requireContext(), productSearches!!)
                        }
                    } else {
                        productSearches = ArrayList<String>()
                        productSearches!!.add(searchQuery)
                        if (AppDataStore.instance == null) {
                            AppDataStore.instance = AppDataStore()
                        }
                        AppDataStore.instance!!
                            .setProduct_Search(requireContext(), productSearches!!)
                    }
                    openProductSearch()
                } else {
                    if (customSearches != null) {
                        if (!customSearches!!.contains(searchQuery)) {
                            customSearches!!.add(searchQuery)
                            if (AppDataStore.instance == null) {
                                AppDataStore.instance = AppDataStore()
                            }
                            AppDataStore.instance!!
                                .setCustom_Search(requireContext(), customSearches!!)
                        }
                    } else {
                        customSearches = ArrayList<String>()
                        customSearches!!.add(searchQuery)
                        if (AppDataStore.instance == null) {
                            AppDataStore.instance = AppDataStore()
                        }
                        AppDataStore.instance!!
                            .setCustom_Search(requireContext(), customSearches!!)
                    }
                    openCustomSearch()
                }
            }
        }
    }

    /**
     * Builds the binding by hand: it inflates fragment_search and looks up the list and the title
     * bar by id. If either view is missing, it throws with that view's resource name.
     */
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): TitleBarListBinding {
        val view = inflater.inflate(
            R.layout.fragment_search,
            parent,
            false
        )
        // id of the view being looked up, reported if it is missing
        var id = R.id.rv_search
        val rvSearch = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_search)
        if (rvSearch != null) {
            // id is switched before the title bar lookup, so a missing title bar is reported by
            // its own name and not as the list.
            id = R.id.title_bar_posts
            val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.title_bar_posts)
            if (titleBar != null) {
                return TitleBarListBinding(view as FrameLayout, rvSearch, titleBar)
            }
        }
        // For example, if rv_search is absent the loop never switches id, and the message names
        // rv_search.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getViewModelClass() = FilterViewModel::class.java
    /**
     * The repository is built around the ApiService instance held by ServiceLocator.
     */
    override fun createViewModelFactory(): UserRepository {
        return UserRepository(
            ServiceLocator.get(
                ApiService::class.java
            ) as ApiService
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle and starts enabled, so it handles back
        // presses while the fragment is active. Inside HomeActivity the fragment removes itself
        // through popFragment; elsewhere the activity's back stack is popped. Any exception, such
        // as requireActivity failing after detach, is printed and swallowed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).popFragment(this@SearchFragment)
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
        if (arguments != null) {
            try {
                // fromSearch changes only when the key is present; otherwise it keeps its default
                // of false.
                if (requireArguments().containsKey("fromSearch")) {
                    fromSearch = requireArguments().getBoolean("fromSearch");
                }
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }

        // Search mode hides the right button and shows the search field in the centre of the title
        // bar.
        if (fromSearch) {
            binding.titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
            binding.titleBar.setCenterType(AMSTitleBar.CenterType.SEARCH)

        }
        // A missing "fromBottom" key reads as false through getBoolean's default.
        fromBottom = if (arguments != null) {
            requireArguments().getBoolean("fromBottom")
        } else {
            false
        }
        if (fromBottom) {
            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
        }
        binding.titleBar.setTitleBarListener(this)
        // Each flag is read on its own, so several can be true at once; the post, page, product
        // order used elsewhere decides which one takes effect.
        isPostSearch = if (arguments != null) {
            requireArguments().getBoolean("search_post", false)
        } else {
            false
        }
        isPageSearch = if (arguments != null) {
            requireArguments().getBoolean("search_page", false)
        } else {
            false
        }
        val isCustomSearch = if (arguments != null) {
            requireArguments().getBoolean("search_custom", false)
        } else {
            false
        }
        isProductSearch = if (arguments != null) {
            requireArguments().getBoolean("search_product", false)
        } else {
            false
        }
        // getString with a default returns "" when the key is absent, and toString gives the
        // non-null String stored in restBase.
        restBase = if (arguments != null) {
            requireArguments().getString("rest_base", "")
        } else {
            ""
        }.toString()
        // This must run after the flags are read, because it uses them to choose which history to
        // show.
        showSearchResults()
    }

    /**
     * Unless the search came from the bottom bar, this fragment is popped through HomeActivity
     * first. A BlogListFragment then opens with the query as both searchValue and postTitle, plus
     * the current restBase.
     */
    private fun openCustomSearch() {
        if (!fromBottom) (requireActivity() as HomeActivity).popFragment(this)
        val customFragment = BlogListFragment()
        val args = Bundle()
        args.putString("searchValue", searchQuery)
        args.putBoolean("fromSearch", true)
        args.putString("postTitle", searchQuery)
        args.putString("rest_base", restBase)
        customFragment.arguments = args
        showFragment(customFragment)
    }

    /**
     * Derives the product (orderby, order) pair from the stored settings. It collects the items
     * whose id is "woocommerce_default_catalog_orderby" and maps the value of the first one. For
     * example, "price" gives ("price", "asc"), "date" gives ("date", "desc"), and any unlisted
     * value gives ("price-desc", "desc").
     */
    private fun getProductSortOrder(): Pair<String, String> {
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val settingsItems = AppDataStore.instance!!.getSettings(requireContext())
        settingsItems?.let { settingsList ->
            val defaultOrderByList = ArrayList<SettingsDataItem>()
            for (item in settingsList) {
                if (item.id == "woocommerce_default_catalog_orderby") {
                    defaultOrderByList.add(item)
                }
            }

            return when (defaultOrderByList[0].value) {
                "price" -> {
                    Pair("price", "asc")
                }

                "date" -> {
                    Pair("date", "desc")
                }

                "rating" -> {
                    Pair("rating", "desc")
                }

                "popularity" -> {
                    Pair("popularity", "desc")
                }

                "menu_order" -> {
                    Pair("menu_order", "desc")
                }

                "price-desc" -> {
                    Pair("price-desc", "desc")
                }

                else -> {
                    Pair("price-desc", "desc")
                }

            }
        }
        // When no settings are stored, both parts are empty, so the product URL ends in
        // "&order=&orderby=".
        return Pair("", "")
    }

    /**
     * Works like openCustomSearch but opens PageListFragment, and it passes no rest_base.
     */
    private fun openPageSearch() {
        if (!fromBottom) (requireActivity() as HomeActivity).popFragment(this)
        val pageFragment = PageListFragment()
        val args = Bundle()
        args.putString("searchValue", searchQuery)
        args.putBoolean("fromSearch", true)
        args.putString("postTitle", searchQuery)
        pageFragment.arguments = args
        showFragment(pageFragment)
    }

    /**
     * Works like openPageSearch but opens BlogListFragment2 for post results.
     */
    private fun openPostSearch() {
        if (!fromBottom) (requireActivity() as HomeActivity).popFragment(this)
        val blogListFragment = BlogListFragment2()
        val args = Bundle()
        args.putString("searchValue", searchQuery)
        args.putBoolean("fromSearch", true)
        args.putString("postTitle", searchQuery)
        blogListFragment.arguments = args
        showFragment(blogListFragment)

    }

    /**
     * Unlike the other open methods, this one never pops the search fragment, so the product list
     * opens on top of it.
     */
    private fun openProductSearch() {
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val defaultData: DefaultData = AppDataStore.instance!!.getDefaultData(requireContext())
        val orderOderBy = getProductSortOrder()
        val productListFragment = ProductListFragment()
        val args = Bundle()
        args.putString("postTitle", searchQuery)
        // With apiUrl U, query "shoes" and a "price" setting, this builds
        // "U?search=shoes&order=asc&orderby=price". The query is URL-encoded. The product URL
        // comes from ViewUtils.defaultData, while the filter URL comes from the stored default
        // data.
        args.putString("product_url", ViewUtils.defaultData?.api_version_info?.api_ams_wc_get_products?.apiUrl + "?search=" + Uri.encode(searchQuery) + "&order=" + orderOderBy.second + "&orderby=" + orderOderBy.first)
        // The filter URL is taken from the stored default data; when any link in that chain is
        // null, a null string is put into the arguments.
        args.putString("filter_url", defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl)
        args.putString("productListTitle", searchQuery)
        // The product list is opened with is_sticky set to true.
        args.putBoolean("is_sticky", true)
        productListFragment.arguments = args
        showFragment(productListFragment)
    }

    /**
     * Reloads the history list, with the same effect as refresh.
     */
    fun onRetry() {
        showSearchResults()
    }

    /**
     * Left button handling is delegated to BaseFragment's setTitleBarButton, with this fragment as
     * the target.
     */
    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {
        setTitleBarButton(button, this)
    }

    /**
     * Right button, search and title clicks are ignored; searching is driven only by text changes
     * and history taps.
     */
    override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {

    }

    override fun onTitleBarSearchClick() {}

    override fun onTitleBarTitleClick() {}

    /**
     * The type string follows the same post, page, product, custom order and is passed to
     * SearchListAdapter. Each branch reads a JSON array from the "CMS_SHARED_PREFERENCES"
     * preferences under its own key and replaces the matching in-memory list, so later typed
     * queries append to the shown history. Tapping an entry sets searchQuery and opens results
     * without adding it to the history again.
     */
    private fun showSearchResults() {
        binding.recyclerList.visibility = View.VISIBLE
        val type = when {
            isPostSearch -> "post"
            isPageSearch -> "page"
            isProductSearch -> "product"
            else -> "custom"
        }
        if (isPostSearch) {
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val appDataStore = AppDataStore.instance!!
            val context = requireContext()
            val sharedPreferences = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val searchStr = sharedPreferences.getString("postSearch", "").toString()
            val gson = Gson()
            // For posts, a stored value of "0" skips parsing, so the list already held by the
            // AppDataStore singleton is kept.
            if (searchStr != "0") {
                // Gson parses into a raw ArrayList, so the cast to ArrayList<String> is unchecked
                // and the element types are not verified here.
                appDataStore.postSearchList = gson.fromJson(searchStr, ArrayList::class.java) as ArrayList<String>?
            }
            postSearches = appDataStore.postSearchList
            // If nothing was loaded, an empty list is used, so the adapter and later adds always
            // get a non-null list.
            if (postSearches == null) {
                postSearches = ArrayList<String>()
            }
            val adapter =
                SearchListAdapter(postSearches!!, requireContext(), type) {
                    Log.i("Base Library", "Inside on search click")
                    searchQuery = it
                    openPostSearch()
                }
            // The list is laid out vertically, top to bottom.
            binding.recyclerList.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.recyclerList.adapter = adapter
        } else if (isPageSearch) {
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val context = requireContext()
            val sharedPreferences = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val searchStr = sharedPreferences.getString("pageSearch", "").toString()
            val gson = Gson()
            var searchPageList = ArrayList<String>()
            // For pages, an empty or "0" value leaves the empty list, and the AppDataStore fields
            // are not touched.
            if (searchStr != "0" && searchStr.isNotEmpty()) {
                searchPageList = gson.fromJson(searchStr, ArrayList::class.java) as ArrayList<String>

            }

            // pageSearches becomes the same list instance the adapter shows.
            pageSearches = searchPageList
            val adapter =
                SearchListAdapter(searchPageList, requireContext(), type) {
                    Log.i("Base Library", "Inside on search click")
                    searchQuery = it
                    openPageSearch()
                }
            binding.recyclerList.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.recyclerList.adapter = adapter
        } else if (isProductSearch) {
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val context = requireContext()
            val sharedPreferences = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val searchStr = sharedPreferences.getString("productSearch", "").toString()
            val gson = Gson()
            var searchProductList = ArrayList<String>()
            // The product history is parsed under the same rules as the page history, but from the
            // "productSearch" key.
            if (searchStr != "0" && searchStr.isNotEmpty()) {
                searchProductList = gson.fromJson(searchStr, ArrayList::class.java) as ArrayList<String>

            }

            productSearches = searchProductList
            val adapter =
                SearchListAdapter(searchProductList, requireContext(), type) {
                    Log.i("Base Library", "Inside on search click")
                    searchQuery = it
                    openProductSearch()
                }
            binding.recyclerList.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.recyclerList.adapter = adapter
        } else {
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val context = requireContext()
            val sharedPreferences = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val searchStr = sharedPreferences.getString("customSearch", "").toString()
            val gson = Gson()
            var searchCustomList = ArrayList<String>()
            // The custom history is read from "customSearch" under the same empty and "0" rules.
            if (searchStr != "0" && searchStr.isNotEmpty()) {
                searchCustomList = gson.fromJson(searchStr, ArrayList::class.java) as ArrayList<String>

            }

            // customSearches now refers to the loaded list, so a typed custom query is added to it
            // and checked against it for duplicates.
            customSearches = searchCustomList
            val adapter =
                SearchListAdapter(searchCustomList, requireContext(), type) {
                    Log.i("Base Library", "Inside on search click")
                    searchQuery = it
                    openCustomSearch()
                }
            binding.recyclerList.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.recyclerList.adapter = adapter
        }
    }

}
