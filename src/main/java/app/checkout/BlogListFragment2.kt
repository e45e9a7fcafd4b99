/*
 * Shows a paged list of blog posts as a one-column list or a two-column grid, filtered by the
 * search text, category and sticky flag passed in the fragment's arguments. onViewCreated reads
 * the app's default data from AppDataStore, sets up the title bar and reads the arguments. It then
 * picks the stored or theme view type and calls setupRecyclerView. setupRecyclerView builds a
 * fresh PostsAdapter, gives the query map and endpoint URL to FilterViewModel, and collects its
 * paging flow into the adapter. loadPosts keeps a single load-state listener that switches between
 * the loading bar, a timeout image, a no-post image and the list.
 */
package app.checkout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager

import app.base.BaseFragment
import app.dashboard.adapters.PostsAdapter
import app.util.ServiceLocator
import app.listeners.TitleBarListener
import exceptions.NoInternetException
import app.repository.UserRepository
import app.util.ConfigUtils
import app.viewmodel.FilterViewModel
import app.melririo.android.R
import app.databinding.RefreshableListPagerBinding
import app.data.ApiService
import app.data.AppDataStore
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.postsData.PostsDataItem
import app.melririo.android.ui.activities.HomeActivity
import fragments.PostDetailFragment

import com.appmysite.baselibrary.titlebar.AMSTitleBar

import androidx.paging.CombinedLoadStates
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Serves as its own title bar listener; only the right search button and the left button do
 * anything, while the title click and text callbacks are empty.
 */
class BlogListFragment2 : BaseFragment<FilterViewModel, RefreshableListPagerBinding, UserRepository>(),
    TitleBarListener {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Set from the "is_sticky" argument; when true, setupRecyclerView adds sticky=true to the
     * query.
     */
    private var isSticky = false
    /**
     * Replaced on every setupRecyclerView call, so loadPosts and updateEmptyState always work on
     * the newest adapter; it must exist before loadPosts runs.
     */
    lateinit var adapter: PostsAdapter
    private lateinit var defaultData: DefaultData
    /**
     * Derived from viewType in setupRecyclerView, ignoring case, so "Grid" and "grid" both give
     * two columns.
     */
    private var isGridView: Boolean = false
    /**
     * Any value other than "grid" (ignoring case) gives the one-column list.
     */
    var viewType = "list"
    private val orderBy = ""
    /**
     * Kept so the previous listener can be removed before a new one is added; repeated loadPosts
     * calls therefore never stack listeners on one adapter.
     */
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null
    /**
     * Cancelled before each relaunch so that only one collector feeds the current adapter.
     */
    private var postsJob: Job? = null

    /**
     * One map reused across setupRecyclerView calls; keys are overwritten but never cleared, so
     * earlier entries stay.
     */
    private val queryParams: HashMap<String, Any> = HashMap()
    private var searchValue: String? = ""
    /**
     * Replaced by the category title and then by "postTitle", which wins because it is read last.
     */
    private var title: String? = "Blogs"
    var categoryId = ""
    var categoryTitle = ""

    override fun getViewModelClass() = FilterViewModel::class.java
    override fun onTitleBarSearchClick() {}
    override fun onTitleBarTextChanged(text: String) {}

    /**
     * The binding is built by hand from fragment_custom_blog_list with findViewById; the root must
     * be a FrameLayout or the cast throws, and the views must be passed in the constructor's
     * parameter order.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RefreshableListPagerBinding =
        inflater.inflate(R.layout.fragment_custom_blog_list, container, false).let {
            RefreshableListPagerBinding(
                it as FrameLayout, it.findViewById(R.id.adView), it.findViewById(R.id.adViewBottom),
                it.findViewById(R.id.ams_post_title_bar), it.findViewById(R.id.iv_grid), it.findViewById(R.id.iv_list),
                it.findViewById(R.id.iv_no_blog), it.findViewById(R.id.iv_timeout), it.findViewById(R.id.progress_bar),
                it.findViewById(R.id.rv_posts), it.findViewById(R.id.swipe_refresh)
            )
        }

    /**
     * The cast throws if the object registered for ApiService is of another type.
     */
    override fun createViewModelFactory(): UserRepository {
        return UserRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the shared store lazily the first time any screen needs it.
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }

        // Must be set before setupRecyclerView and the ad checks, which read it without a null
        // check on the lateinit field.
        defaultData = AppDataStore.instance!!.getDefaultData(requireContext())

        // The search button appears only when enable_post_search converts to 1; a missing theme or
        // settings leaves the right button as it is.
        defaultData.theme?.let { theme ->
            theme.app_settings?.post_settings?.let { settings ->
                if (settings.enable_post_search?.toInt() == 1) {
                    binding.titleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
                }
            }
        }

        binding.titleBar.setTitleBarListener(this@BlogListFragment2)

        val bundle: Bundle? = arguments
        if (bundle != null) {
            try {
                // Coming from the bottom bar, the left button becomes the menu or nothing,
                // depending on HomeActivity; a host of another type throws, and the catch below
                // prints the error.
                if (bundle.containsKey("fromBottom")) {
                    val fromBottom = bundle.getBoolean("fromBottom")
                    if (fromBottom) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try {
            if (bundle != null && bundle.containsKey("fromSearch")) {
                bundle.getBoolean("fromSearch")
            }
            // getString may return null here; setupRecyclerView skips a null or empty search.
            if (bundle != null && bundle.containsKey("searchValue"))
                searchValue = bundle.getString("searchValue")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {

            if (bundle != null && bundle.containsKey("categories"))
                // The "" default keeps categoryId non-null even when the key holds no string.
                categoryId = bundle.getString("categories", "")

            if (bundle != null && bundle.containsKey("category_title"))
                // The category title also becomes the heading, unless "postTitle" replaces it
                // below.
                categoryTitle = bundle.getString("category_title", "").also { title = it }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        isSticky = bundle?.getBoolean("is_sticky", false) ?: false

        try {
            if (bundle != null && bundle.containsKey("postTitle"))
                title = bundle.getString("postTitle")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.titleBar.setTitleBarHeading(title!!)

        val storedViewType =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("blogViewType", "").toString()

        // Without a stored view type, the theme's post view style is used and stored.
        if (storedViewType.isEmpty()) {
            viewType = defaultData.theme?.app_settings?.post_settings
                ?.posts_view_style!!
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit().apply {
                    putString("blogViewType", viewType)
                    apply()
                }
        } else {
            viewType = storedViewType
        }

        // Runs before the click listeners and loadPosts are set up, since they all use the adapter
        // it creates.
        setupRecyclerView()


        // Switching to list persists the choice and rebuilds the list with a new adapter, so the
        // posts load again from the first page.
        binding.secondIcon.setOnClickListener {
            viewType = "list"
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit().putString("blogViewType", viewType).apply()
            setupRecyclerView()
        }

        binding.firstIcon.setOnClickListener {
            viewType = "grid"
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit().putString("blogViewType", viewType).apply()
            setupRecyclerView()
        }
        // adapter.refresh reloads from the first page; the swipe spinner is hidden at once, and
        // the loading bar shows progress instead.
        binding.refreshLayout.setOnRefreshListener {
            loadPosts(true)
            binding.refreshLayout.isRefreshing = false
        }

        // Replaces the listener that setupRecyclerView just attached instead of adding a second
        // one, because loadPosts removes the previous listener first.
        loadPosts(false)

        try {
            // An ad is read only when the toggle is present and non-zero and the first ad has a
            // non-empty unit id; any exception is printed and ignored.
            if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != null) {
                if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != 0) {
                    if (defaultData.theme?.app_monetization?.android?.blog_lists_page_ads != null) {
                        if (defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.size!! > 0) {
                            if (!defaultData.theme?.app_monetization?.android?.blog_lists_page_ads
                                    ?.get(0)?.ad_unit_id.isNullOrEmpty()
                            ) {
                                val ad = defaultData.theme?.app_monetization?.android
                                    ?.blog_lists_page_ads!![0]
                                // The first ad's settings and both ad containers are read; no banner is attached here.
                                requireContext()
                                ad.ad_unit_id
                                ad.ad_position
                                binding.headerContainer
                                binding.footerContainer
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * When offline, no listener is attached and the no-internet image replaces the list; only a
     * later call, such as pull-to-refresh, checks the network again.
     */
    private fun loadPosts(isRefresh: Boolean) {
        if (ConfigUtils.isNetworkAvailable(requireContext())) {

            if (isRefresh) {
                adapter.refresh()
            }

            loadStateListener?.let { adapter.removeLoadStateListener(it) }
            val listener: (CombinedLoadStates) -> Unit = { loadState ->

                val sourceStates = loadState.source
                when (sourceStates.refresh) {
                    is LoadState.Loading -> {

                        binding.loadingBar.visibility = View.VISIBLE
                    }

                    is LoadState.Error -> {

                        binding.loadingBar.visibility = View.GONE
                        // Only NoInternetException shows the timeout image; any other error is
                        // handled like a finished load. For example, a server error with zero
                        // items shows the no-post image.
                        if ((sourceStates.refresh as LoadState.Error).error is NoInternetException) {
                            updateEmptyState(true)
                        } else {
                            updateEmptyState(false)
                        }
                    }

                    is LoadState.NotLoading -> {
                        binding.loadingBar.visibility = View.GONE
                        updateEmptyState(false)
                    }
                }
            }
            loadStateListener = listener
            adapter.addLoadStateListener(listener)
        } else {
            binding.fourthIcon.visibility = View.VISIBLE
            binding.fourthIcon.setImageResource(R.drawable.img_no_internet)
            binding.recyclerList.visibility = View.GONE
        }
    }

    /**
     * fourthIcon holds both the timeout image and the no-internet image from loadPosts, while
     * thirdIcon holds the no-post image.
     */
    private fun updateEmptyState(isError: Boolean) {
        if (isError) {
            binding.thirdIcon.visibility = View.GONE
            binding.fourthIcon.setImageResource(R.drawable.ic_api_timeout)
            binding.fourthIcon.visibility = View.VISIBLE
            binding.recyclerList.visibility = View.GONE
        } else {
            binding.fourthIcon.visibility = View.GONE
            // The item count when loading ends decides the outcome: 0 items shows img_no_post, one
            // or more shows the list.
            if (adapter.itemCount > 0) {
                binding.thirdIcon.visibility = View.GONE
                binding.recyclerList.visibility = View.VISIBLE
            } else {
                binding.thirdIcon.visibility = View.VISIBLE
                binding.thirdIcon.setImageResource(R.drawable.img_no_post)
                binding.recyclerList.visibility = View.GONE
            }
        }
    }

    /**
     * Called on view creation and on each toggle tap; every call drops the old adapter and its
     * items, then re-binds the query and the collector.
     */
    fun setupRecyclerView() {
        isGridView = viewType.equals("grid", true)
        if (isGridView) {
            binding.firstIcon.setImageDrawable(getDrawableById(R.drawable.menu_grid_select))
            binding.secondIcon.setImageDrawable(getDrawableById(R.drawable.menu_list))
        } else {
            binding.firstIcon.setImageDrawable(getDrawableById(R.drawable.menu_grid))
            binding.secondIcon.setImageDrawable(getDrawableById(R.drawable.menu_list_select))
        }
        // The publish date is shown unless the theme turns it off.
        val showPublishDateForListing =
            defaultData.theme?.app_settings?.post_settings
                ?.show_publish_date_for_listing?.toInt()?.equals(1) ?: true
        // The click handler reads enable_web_view_interface_bool on every tap. A value of 1 opens
        // the post link in WebViewFragment under "url"; anything else opens PostDetailFragment
        // with postId, postTitle and fromPost=true.
        adapter = PostsAdapter(
            requireContext(),
            isGridView,
            showPublishDateForListing
        ) { post: PostsDataItem ->

            val enableWebViewInterfaceBool =
                defaultData?.theme?.app_settings?.post_settings
                    ?.enable_web_view_interface_bool?.toInt() == 1
            if (enableWebViewInterfaceBool) {
                val webViewFragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("url", post?.link)
                webViewFragment.arguments = bundle
                showFragment(webViewFragment)
            } else {
                val detailFragment = PostDetailFragment()
                val bundle = Bundle()
                bundle.putString("postId", post?.id.toString())
                bundle.putString("postTitle", post.title.rendered)
                bundle.putBoolean("fromPost", true)
                detailFragment.arguments = bundle
                showFragment(detailFragment)
            }
        }

        // One layout manager type serves both modes: span count 2 for grid, 1 for list.
        binding.recyclerList.layoutManager =
            GridLayoutManager(requireContext(), if (isGridView) 2 else 1)
        binding.recyclerList.adapter = adapter


        val isOrderBy = orderBy.isNotEmpty()
        if (isOrderBy) {
            queryParams["order"] = orderBy
        }

        // The search key is added only for non-empty text.
        if (!(searchValue.isNullOrEmpty()))
            queryParams["search"] = searchValue!!

        if (categoryId.isNotEmpty()) {
            queryParams["categories"] = categoryId
        }
        if (categoryTitle.isNotEmpty()) {
            queryParams["category_title"] = categoryTitle
        }

        if (isSticky) {
            queryParams["sticky"] = true
        }


        // The same map object is handed over, and the endpoint comes from api_ams_wc_get_blogs;
        // both are set before uiState is collected below.
        viewModel.params = queryParams
        viewModel.query =
            defaultData?.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!
        // Attaches the load-state listener to the adapter just created.
        loadPosts(false)

        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed.
        // collectLatest abandons submitting older PagingData when newer data arrives.
        postsJob?.cancel()
        postsJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }

        // All existing decorations are cleared first; otherwise each toggle would add another pair
        // of dividers.
        while (binding.recyclerList.itemDecorationCount > 0) {
            binding.recyclerList.removeItemDecorationAt(0)
        }
        // Horizontal and vertical dividers use the same drawable, so grid cells get lines between
        // both columns and rows.
        binding.recyclerList.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.HORIZONTAL
            ).apply {
                setDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
            })
        binding.recyclerList.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
            })
    }

    override fun onTitleBarTitleClick() {}

    /**
     * Only SEARCH responds; it opens SearchFragment with fromSearch and search_post set to true,
     * and other buttons are ignored.
     */
    override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {
        when (button) {
            AMSTitleBar.RightButton.SEARCH -> {
                val fragment = SearchFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("fromSearch", true)
                        putBoolean("search_post", true)
                    }
                }
                showFragment(fragment)
            }

            else -> {}
        }

    }

    /**
     * The left button's action is handled by the base class's setTitleBarButton with this
     * fragment.
     */
    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {
        setTitleBarButton(button, this@BlogListFragment2)
    }


}
