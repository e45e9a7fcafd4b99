/*
 * Shows a paged list of posts in a RecyclerView that the user can switch between a one-column list
 * and a two-column grid, with pull-to-refresh, a title bar search button and images for the
 * no-internet, timeout and empty states. onViewCreated reads the fragment arguments and the stored
 * default data, then picks the view style from shared preferences, falling back to the theme
 * setting. It then calls setupRecyclerView, which builds a new adapter, passes the query map and
 * url to the view model and collects its paging data into that adapter. loadPosts registers a
 * load-state listener that drives the progress bar, the refresh indicator and updateEmptyState.
 * Tapping a post opens either a web view or a post detail screen, depending on the slug and a
 * theme flag.
 */
package app.checkout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings

import app.dashboard.adapters.PostsAdapter
import app.melririo.android.R
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.postsData.PostsDataItem
import app.melririo.android.ui.activities.HomeActivity
import app.base.BaseFragment
import app.util.ServiceLocator
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.RefreshableListPagerBinding
import exceptions.NoInternetException
import app.listeners.TitleBarListener
import app.repository.UserRepository
import app.util.ConfigUtils
import app.viewmodel.FilterViewModel
import fragments.PostDetailFragment

import com.appmysite.baselibrary.titlebar.AMSTitleBar

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BlogListFragment : BaseFragment<FilterViewModel, RefreshableListPagerBinding, UserRepository>(), TitleBarListener {
    /**
     * Set from viewStyle on each setupRecyclerView call; true gives the adapter grid mode and the
     * layout manager two spans.
     */
    private var gridMode = false
    lateinit var adapter: PostsAdapter
    /**
     * Holds "list" or "grid" from preferences, the theme or the toggle icons; it is compared
     * ignoring case, and any value other than "grid" gives the list layout.
     */
    var viewStyle = "list"
    private val sortOrder = ""
    /**
     * One map that lives as long as the fragment and is assigned to viewModel.params on every
     * setupRecyclerView call; entries such as "taxonomy_title" and "search" stay in it between
     * calls rather than being rebuilt.
     */
    private val queryParams = HashMap<String, Any>()
    private lateinit var defaultData: DefaultData
    private var searchValue: String? = ""
    private var heading: String? = "Blogs"
    private var url = ""
    private var slug = ""
    /**
     * Remembers the last registered load-state listener so the next loadPosts call can remove it
     * before it adds a new one.
     */
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null
    /**
     * Remembers the coroutine that feeds paging data into the current adapter; it is cancelled
     * before a new collector starts, so that only one collector runs after the adapter is rebuilt.
     */
    private var postsJob: Job? = null

    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) = setTitleBarButton(button, this)
    /**
     * Only the SEARCH button reacts; it opens SearchFragment with both fromSearch and search_post
     * set to true, and every other right button is ignored.
     */
    override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {
        if (button == AMSTitleBar.RightButton.SEARCH) {
            val fragment = SearchFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("fromSearch", true)
                    putBoolean("search_post", true)
                }
            }
            showFragment(fragment)
        }
    }

    override fun onTitleBarTextChanged(text: String) { }
    override fun onTitleBarTitleClick() { }
    override fun onTitleBarSearchClick() { }

    /**
     * Inflates the layout and checks the required children one at a time in a fixed order,
     * stopping at the first one that is missing. missingId always holds the id being checked, so
     * the exception names the first absent view; for example, if iv_grid is missing, missingId is
     * R.id.iv_grid and its resource name goes into the message. iv_filter, iv_sort and relativeTop
     * must exist, but they are not passed to the binding, and the root view must be a FrameLayout
     * or the cast fails.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RefreshableListPagerBinding {
        val view = inflater.inflate(R.layout.fragment_custom_blog_list, container, false)
        // id of the view being looked up, reported when it is missing
        var missingId = R.id.adView
        val adView = ViewBindings.findChildViewById<View>(view, R.id.adView) as RelativeLayout?
        if (adView != null) {
            missingId = R.id.adViewBottom
            val adViewBottom = ViewBindings.findChildViewById<View>(view, R.id.adViewBottom) as RelativeLayout?
            if (adViewBottom != null) {
                missingId = R.id.ams_post_title_bar
                val titleBar = ViewBindings.findChildViewById<View>(view, R.id.ams_post_title_bar) as AMSTitleBar?
                if (titleBar != null) {
                    missingId = R.id.iv_filter
                    if ((ViewBindings.findChildViewById<View>(view, R.id.iv_filter) as ImageView?) != null) {
                        missingId = R.id.iv_grid
                        val firstIcon = ViewBindings.findChildViewById<View>(view, R.id.iv_grid) as ImageView?
                        if (firstIcon != null) {
                            missingId = R.id.iv_list
                            val secondIcon = ViewBindings.findChildViewById<View>(view, R.id.iv_list) as ImageView?
                            if (secondIcon != null) {
                                missingId = R.id.iv_no_blog
                                val ivNoBlog = ViewBindings.findChildViewById<View>(view, R.id.iv_no_blog) as ImageView?
                                if (ivNoBlog != null) {
                                    missingId = R.id.iv_sort
                                    if ((ViewBindings.findChildViewById<View>(view, R.id.iv_sort) as ImageView?) != null) {
                                        missingId = R.id.iv_timeout
                                        val ivTimeout = ViewBindings.findChildViewById<View>(view, R.id.iv_timeout) as ImageView?
                                        if (ivTimeout != null) {
                                            missingId = R.id.progress_bar
                                            val progressBar =
                                                ViewBindings.findChildViewById<View>(view, R.id.progress_bar) as ProgressBar?
                                            if (progressBar != null) {
                                                missingId = R.id.relativeTop
                                                if ((ViewBindings.findChildViewById<View>(view, R.id.relativeTop) as RelativeLayout?) != null) {
                                                    missingId = R.id.rv_posts
                                                    val rvPosts =
                                                        ViewBindings.findChildViewById<View>(view, R.id.rv_posts) as RecyclerView?
                                                    if (rvPosts != null) {
                                                        missingId = R.id.swipe_refresh
                                                        val refreshLayout =
                                                            ViewBindings.findChildViewById<View>(view, R.id.swipe_refresh) as SwipeRefreshLayout?
                                                        if (refreshLayout != null) {
                                                            return RefreshableListPagerBinding(
                                                                view as FrameLayout, adView, adViewBottom, titleBar,
                                                                firstIcon, secondIcon, ivNoBlog, ivTimeout, progressBar,
                                                                rvPosts, refreshLayout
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
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getViewModelClass() = FilterViewModel::class.java

    /**
     * Builds the repository for the view model factory from the ApiService that ServiceLocator
     * returns, cast to ApiService.
     */
    override fun createViewModelFactory(): UserRepository {
        return UserRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the shared AppDataStore on first use so that the getDefaultData call below has
        // an instance to use.
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        defaultData = AppDataStore.instance!!.getDefaultData(requireContext())
        binding.titleBar.setTitleBarListener(this)

        val args = arguments
        args?.getString("rest_base", "")
        // A non-empty title argument is sent to the query as "taxonomy_title"; an empty or missing
        // title adds nothing to the map.
        val title = (args?.getString("title", "") ?: "").apply {
            if (isNotEmpty()) {
                queryParams["taxonomy_title"] = this
            }
        }
        slug = args?.getString("slug", "") ?: ""

        url = args?.getString("url") ?: ""
        try {
            // When the fragment is opened with fromBottom true, the left button becomes MENU or
            // NONE according to the host activity. The cast to HomeActivity is inside the try, so
            // a different host is caught and only logged.
            if (args != null && args.containsKey("fromBottom") && args.getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                    binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (args != null && args.containsKey("fromSearch")) {
                args.getBoolean("fromSearch")
            }
            // The stored searchValue later becomes the "search" query parameter in
            // setupRecyclerView, but only when it is not empty.
            if (args != null && args.containsKey("searchValue")) {
                val searchValue = args.getString("searchValue")
                this@BlogListFragment.searchValue = searchValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The elvis operator binds more tightly than ==, so a missing setting counts as 0 and the
        // search button appears only when enable_post_search is exactly 1.
        if (defaultData.theme?.app_settings?.post_settings?.enable_post_search ?: 0 == 1) {
            val buttonType: AMSTitleBar.RightButton = AMSTitleBar.RightButton.SEARCH
            binding.titleBar.setRightButton(buttonType)
        }
        try {
            if (args != null && args.containsKey("postTitle")) {
                // A postTitle argument replaces the default heading "Blogs".
                heading = args.getString("postTitle")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.titleBar.setTitleBarHeading(heading!!)

        // The view style choice is stored under the key "blogViewType" in the
        // CMS_SHARED_PREFERENCES file, and the toggle handlers below write to the same key.
        val sharedPref = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val viewStyleShared = sharedPref.getString("blogViewType", "").toString()


        // A stored value wins. When none is stored, the theme's posts_view_style is used and
        // written back; for example, if nothing is stored and the theme says "grid", viewStyle
        // becomes "grid" and the preference now holds "grid" for later visits.
        viewStyle = viewStyleShared.ifEmpty {
            defaultData.theme?.app_settings?.post_settings?.posts_view_style!!.apply {
                val sharedPref = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putString("blogViewType", this)
                editor.apply()
            }
        }

        setupRecyclerView()
        // secondIcon is the list toggle and firstIcon is the grid toggle; each one saves its
        // choice and rebuilds the adapter and layout through setupRecyclerView.
        binding.secondIcon.setOnClickListener {
            viewStyle = "list"
            val sharedPref = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString("blogViewType", "list")
            editor.apply()
            setupRecyclerView()
        }
        binding.firstIcon.setOnClickListener {
            viewStyle = "grid"
            val sharedPref = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString("blogViewType", "grid")
            editor.apply()
            setupRecyclerView()
        }
        // A swipe passes true so that loadPosts also calls adapter.refresh() before it
        // re-registers the listener.
        binding.refreshLayout.setOnRefreshListener { loadPosts(true) }
        loadPosts(false)
        try {
            // Requires a non-zero blog_lists_page_toggle and a first ad entry with a non-empty
            // ad_unit_id; any exception from this lookup is caught and logged.
            if ((defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle ?: 0) != 0) {
                if (defaultData.theme?.app_monetization?.android?.blog_lists_page_ads != null && defaultData.theme?.app_monetization?.android?.blog_lists_page_ads!!.size > 0 && !defaultData.theme?.app_monetization?.android?.blog_lists_page_ads!![0]?.ad_unit_id.isNullOrEmpty()) {
                    val ad = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads!![0]
                    // the ad placement is read, but no ad is attached to the containers
                    requireContext()
                    ad.ad_unit_id
                    ad.ad_position
                    binding.headerContainer
                    binding.footerContainer
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks the network first. When online, it can refresh the adapter and then replaces the
     * load-state listener with a new one. When offline, it stops the refresh spinner, shows the
     * no-internet image in thirdIcon and hides the list, and it registers no listener.
     */
    private fun loadPosts(isRefresh: Boolean) {
        val networkAvailable = ConfigUtils.isNetworkAvailable(requireContext())
        if (networkAvailable) {
            if (isRefresh) adapter.refresh()
            loadStateListener?.let { adapter.removeLoadStateListener(it) }
            val listener: (CombinedLoadStates) -> Unit = { loadStates ->
                loadStates.apply {
                    // The swipe spinner is cleared on every state except Loading, so both success
                    // and error end it.
                    if (source.refresh !is LoadState.Loading) binding.refreshLayout.isRefreshing = false
                    when (source.refresh) {
                        is LoadState.Loading -> {
                            binding.loadingBar.visibility = View.VISIBLE
                        }
                        is LoadState.Error -> {
                            binding.loadingBar.visibility = View.GONE
                            // Only a NoInternetException gets the timeout image; any other error
                            // falls through to the item-count check in updateEmptyState, the same
                            // as a finished load.
                            val isTimeoutError = (source.refresh as LoadState.Error).error is NoInternetException
                            updateEmptyState(isTimeoutError)
                        }
                        is LoadState.NotLoading -> {
                            binding.loadingBar.visibility = View.GONE
                            updateEmptyState(false)
                        }
                    }
                }
            }
            loadStateListener = listener
            adapter.addLoadStateListener(listener)
        } else {
            binding.refreshLayout.isRefreshing = false
            binding.thirdIcon.visibility = View.VISIBLE
            binding.thirdIcon.setImageResource(R.drawable.img_no_internet)
            binding.recyclerList.visibility = View.GONE
        }
    }

    /**
     * Each call updates the toggle icons, makes a new PostsAdapter and layout manager, sets the
     * view model parameters, registers the load listener, restarts collection and replaces the
     * item decorations, so it can be called again whenever the view style changes.
     */
    fun setupRecyclerView() {
        gridMode = viewStyle.equals("grid", ignoreCase = true)
        if (gridMode) {
            binding.firstIcon.setImageDrawable(getDrawableById(R.drawable.menu_grid_select))
            binding.secondIcon.setImageDrawable(getDrawableById(R.drawable.menu_list))
        } else {
            binding.firstIcon.setImageDrawable(getDrawableById(R.drawable.menu_grid))
            binding.secondIcon.setImageDrawable(getDrawableById(R.drawable.menu_list_select))
        }

        // When the theme leaves show_publish_date_for_listing unset it defaults to 1, which means
        // dates are shown.
        val isShowPublishDate =
            (defaultData.theme?.app_settings?.post_settings?.show_publish_date_for_listing?.toInt() ?: 1) == 1

        adapter = PostsAdapter(
            requireContext(),
            gridMode,
            isShowPublishDate,
            onPostSelected = { item ->
                if (slug.equals("attachment")) {
                    openWebView(item)
                } else {
                    val isWebViewEnabled = defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool

                    when (isWebViewEnabled) {
                        null -> openPostDetail(item) // If value is null, open normally
                        1 -> openWebView(item) // If value is 1, open WebView
                        else -> openPostDetail(item) // In all other cases, open normally.
                    }
                }
            }
        )

        binding.recyclerList.apply {
            // One span makes the grid manager lay items out as a single vertical list, and two
            // spans give the grid.
            layoutManager = GridLayoutManager(requireContext(), if (gridMode) 2 else 1)
            adapter = this@BlogListFragment.adapter
        }

        if (sortOrder.isNotEmpty()) {
            queryParams["order"] = sortOrder
        }

        val search = searchValue
        if (!search.isNullOrEmpty()) {
            queryParams["search"] = search
        }
        // The parameters and url are set on the view model before collection starts below, so the
        // new adapter receives data built from them.
        viewModel.params = queryParams
        viewModel.query = url
        loadPosts(false)

        postsJob?.cancel()
        // Runs in the view lifecycle scope, so it stops when the view is destroyed; collectLatest
        // cancels a pending submitData when newer paging data arrives.
        postsJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }

        // dividers between the items in both directions
        while (binding.recyclerList.itemDecorationCount > 0) binding.recyclerList.removeItemDecorationAt(0)
        val horizontalDivider = DividerItemDecoration(requireContext(), RecyclerView.HORIZONTAL)
        // The same bg_grid_divider drawable is used in both directions, so grid cells are
        // separated both horizontally and vertically.
        horizontalDivider.setDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
        binding.recyclerList.addItemDecoration(horizontalDivider)

        val divider = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
        divider.setDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
        binding.recyclerList.addItemDecoration(divider)
    }

    /**
     * Picks one of three outcomes. A timeout shows fourthIcon and hides the list; otherwise the
     * item count decides. For example, a refresh that finishes with 0 items shows the no-post
     * image and hides the list, while 5 items shows the list and hides both images.
     */
    private fun updateEmptyState(isTimeoutError: Boolean) {
        if (isTimeoutError) {
            binding.thirdIcon.visibility = View.GONE
            binding.fourthIcon.setImageResource(R.drawable.ic_api_timeout)
            binding.fourthIcon.visibility = View.VISIBLE
            binding.recyclerList.visibility = View.GONE
        } else {
            binding.fourthIcon.visibility = View.GONE
            // itemCount is read at the moment the load state is reported, so it reflects what the
            // adapter holds after that load.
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
     * Opens PostDetailFragment with the post id as a string, the rendered title and the fromPost
     * flag set to true.
     */
    private fun openPostDetail(post: PostsDataItem) {
        val fragment = PostDetailFragment().apply {
            arguments = Bundle().apply {
                putString("postId", post.id.toString())
                putString("postTitle", post.title.rendered)
                putBoolean("fromPost", true)
            }
        }
        showFragment(fragment)
    }

    /**
     * Opens WebViewFragment with the post's link as its "url" argument.
     */
    private fun openWebView(post: PostsDataItem) {
        val fragment = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString("url", post.link)
            }
        }
        showFragment(fragment)
    }

    companion object {
        const val DEFAULT_INDEX = 0x0
    }
}
