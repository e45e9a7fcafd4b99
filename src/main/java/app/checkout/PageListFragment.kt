/*
 * Shows a list of pages in a page list view, from one of two sources. When the arguments set
 * open_more_pages, the list is built once from JSON saved in shared preferences. Otherwise a
 * paging adapter is wired to the view, and getAllPages collects the view model's paged flow into
 * it, using the search value from the arguments. Page records are also kept in pages, so
 * openCategory can look up a tapped item's link and title and open either a web view or a post
 * detail screen. Back presses pop this fragment.
 */
package app.checkout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseFragment
import app.catalog.list.PostItem
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.CustomPageListBinding
import app.listener.PagesStore
import app.menu.ListItem
import app.menu.LoadStateHandler
import app.menu.PageAdapter
import app.menu.PageCallbacks
import app.menu.PageItem
import app.util.ServiceLocator
import app.repository.PageListRepository
import app.melririo.android.network.models.asyncDashboard.Value
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.pagesData.PagesData
import app.melririo.android.network.models.pagesData.PagesDataItem
import app.melririo.android.network.models.pagesData.Title
import app.melririo.android.R
import app.melririo.android.ui.activities.HomeActivity
import app.util.ConfigUtils
import app.viewmodel.PagesViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fragments.PostDetailFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.reflect.Type

class PageListFragment : BaseFragment<PagesViewModel, CustomPageListBinding, PageListRepository>(),PageCallbacks,PagesStore {
    /**
     * Set from the open_more_pages argument; when true the list comes from preferences and
     * showContent does not fetch.
     */
    private var openMorePages: Boolean = false
    /**
     * Assigned in onViewCreated; getAllPages and openCategory throw if they run before that.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Empty means no search filter is sent.
     */
    private var searchValue: String = ""
    /**
     * The running collection of the pages flow, kept so that a new fetch can cancel the old one.
     */
    private var pagesJob: Job? = null
    /**
     * Records that openCategory matches by id; filled by savePages or from preferences, and
     * emptied by clear.
     */
    val pages: ArrayList<PagesDataItem> = arrayListOf()

    companion object {
        // When several records share an id, only the first match is used.
        private const val DEFAULT_POSITION = 0
    }

    /**
     * Sets the view model's query URL and filters, then starts collecting its paging flow; offline
     * it hides the progress bar and shows the no-network state instead.
     */
    fun getAllPages() {
        if (ConfigUtils.isNetworkAvailable(requireContext())) {
            binding.progressBar.visibility = View.VISIBLE
            viewModel.listener = this
            // The pages API URL must be present in the default data; if it is missing, this
            // throws.
            viewModel.query = defaultData.api_version_info?.api_ams_wc_get_pages?.apiUrl!!

            // Filters are rebuilt on each call: with searchValue "faq" the map is {search=faq},
            // and with "" it stays empty.
            val filters = hashMapOf<String, Any>()

            if (searchValue.isNotEmpty()) {
                filters["search"] = searchValue
            }

            viewModel.filters = filters

            // Collection runs in the view's lifecycleScope and stops when the view is destroyed.
            // Each call replaces the previous collector.
            pagesJob?.cancel()
            pagesJob = viewLifecycleOwner.lifecycleScope.launch {
                viewModel.pagesFlow.collect(GetAllPagesCoroutine.PageListCollector(this@PageListFragment))
            }
        } else {
            binding.progressBar.visibility = View.GONE
            binding.pageList.showNoNetwork()
        }
    }

    override fun createViewModelFactory(): PageListRepository {
        // The cast fails if the service locator returns something other than an ApiService.
        return PageListRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun getViewModelClass(): Class<PagesViewModel> = PagesViewModel::class.java

    override fun openLink(url: String, title: String, baseUrl: Boolean) {
    }

    override fun setTitle(title: String) {
    }

    override fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }

    fun onRefresh() {
        binding.pageList.refresh()
    }

    /**
     * Errors only hide the progress bar; no message is shown here.
     */
    override fun showError() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * The host activity must be a HomeActivity, or the cast throws.
     */
    override fun setTitleBar(mode: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarButton(mode, this)
    }

    /**
     * Fetches only in paging mode; the list built from preferences is not reloaded.
     */
    override fun showContent() {
        if (!openMorePages) {
            getAllPages()
        }
    }

    override fun showPage(item: ListItem) {
    }

    /**
     * Opens the stored record whose numeric id matches the tapped item; nothing happens when no
     * record matches.
     */
    override fun openCategory(item: PageItem) {
        val pageId = item.id
        val pages = pages.filter {
            // The tapped item's id must be non-null and parse as an integer, or this throws; for
            // example "42" matches a record with id 42.
            it.id == item.id!!.toInt()
        }

        if (pages.isNotEmpty()) {
            val fragment: Fragment
            val bundle = Bundle()

            // A value of 1 selects the in-app web view of the page link; any other value selects
            // the post detail screen with the page id and title.
            val enableInterface = defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()

            // A missing setting makes this throw.
            if (enableInterface!! == 1) {
                fragment = WebViewFragment()
                bundle.putString("url", pages[DEFAULT_POSITION].link)
            } else {
                fragment = PostDetailFragment()
                bundle.putString("pageId", pageId)
                bundle.putString("pageTitle", pages[DEFAULT_POSITION].title?.rendered)
            }

            fragment.arguments = bundle

            (requireActivity() as HomeActivity).showFragment(fragment, true)
        }
    }

    /**
     * Appends instead of replacing, so records build up across loaded pages until clear is called.
     */
    override fun savePages(pageData: PagesData) {
        pages.addAll(pageData)
    }

    override fun clear() {
        pages.clear()
    }

    override fun showFilters(positionItem: PostItem) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bound to this fragment's lifecycle, so the callback is active only while the fragment is
        // started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Failures while popping, such as the fragment being detached, are printed, and
                // the back press still counts as handled.
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).popFragment(this@PageListFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CustomPageListBinding {
        // Inflates the layout by hand and builds the binding from the root and two children looked
        // up by id; the root must be a ConstraintLayout.
        return inflater.inflate(R.layout.fragment_custom_page_list, container, false).let {
            CustomPageListBinding(it as ConstraintLayout, it.findViewById(R.id.ams_page_list_view), it.findViewById(R.id.progress_bar))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }

        // Must run before getAllPages or openCategory, which read defaultData.
        defaultData = AppDataStore.instance!!.getDefaultData(requireContext())

        // Ad settings are read only when the page list toggle is 1 and at least one page list ad
        // entry exists.
        defaultData.theme?.app_monetization?.android?.let {
            if (it.page_lists_toggle?.toInt() == 1) {
                defaultData.theme?.app_monetization?.android?.page_lists_ads?.getOrNull(0)?.let { adData ->
                    // No ad is loaded here; the ad views and ad settings are only read
                    val topAdView = binding.pageList.topAdView
                    val bottomAdView = binding.pageList.bottomAdView
                    requireContext()
                    adData.ad_unit_id
                    adData.ad_position
                }
            }
        }

        val args = arguments

        // A missing bundle or key leaves searchValue empty, so no search filter is sent.
        searchValue = args?.getString("searchValue", "") ?: ""

        // With no arguments, args!! throws and is caught, so the "Pages" heading stays and the
        // left button is left unchanged.
        try {
            binding.pageList.setTitleHeading("Pages")
            // Only screens opened from the bottom bar change the left button: a menu button when
            // the activity has a menu enabled, otherwise none.
            if (args!!.getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                    binding.pageList.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.pageList.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }

            try {
                // A postTitle argument replaces the default heading.
                if (args.containsKey("postTitle")) {
                    args.getString("postTitle")?.let {
                        binding.pageList.setTitleHeading(it)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.pageList.setPageListener(this)

        openMorePages = args?.getBoolean("open_more_pages") ?: false

        if (openMorePages) {
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }

            // Saved pages are read from the more_pages key as a JSON array; a missing or empty
            // value gives an empty list, and nothing is shown.
            val sharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val prefValue = sharedPreferences.getString("more_pages", "").toString()

            val gson = Gson()

            // The TypeToken keeps the generic element type, so Gson builds Value objects and not
            // plain maps.
            val tableType: Type = object : TypeToken<ArrayList<Value>>() {}.type

            val listValue = if (prefValue.isNotEmpty()) gson.fromJson<Any>(prefValue, tableType) as ArrayList<Value> else arrayListOf()

            if (listValue.isNotEmpty()) {
                val allPageData = arrayListOf<PageItem>()
                // Each saved value becomes a display item with string ids, such as id 42 becoming
                // "42". It also becomes a stored record that openCategory can match by numeric id.
                listValue.forEach {
                    val item = PageItem()

                    item.title = it.title.rendered
                    item.id = it.id.toString()
                    item.parentId = it.parent.toString()

                    allPageData.add(item)

                    val pageData = PagesDataItem(
                        title = Title(rendered = it.title.rendered),
                        link = it.link,
                        id = it.id,
                        parent = it.parent
                    )

                    pages.add(pageData)
                }

                // The view gets the whole list at once; no paging adapter is set up in this mode.
                binding.pageList.setPageItems(allPageData)
            }
        } else {
            viewModel.pages.observe(viewLifecycleOwner, PagesObserver(this))

            // Set up the paging adapter and the recycler of the page list view
            val pageListView = binding.pageList
            val viewContext = pageListView.viewContext
            try {
                // A null view context throws here and is caught, leaving no adapter, so the
                // collector does not submit any snapshots.
                val adapter = PageAdapter(viewContext!!)
                pageListView.pageAdapter = adapter
                adapter.listener = pageListView
                adapter.addLoadStateListener(LoadStateHandler(pageListView))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // A grid with one column lays the items out as a single vertical list.
                val manager = GridLayoutManager(viewContext, 1)
                pageListView.pageItemsRecycler.layoutManager = manager
                pageListView.pageItemsRecycler.adapter = pageListView.pageAdapter
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Fetching starts only after the adapter is attached, so the first snapshot has an
            // adapter to go to.
            getAllPages()
        }
    }
}
