/*
 * Shows a list of custom pages or blog categories through a view model whose repository is built
 * on the ApiService taken from ServiceLocator. When the view is created, it copies its navigation
 * arguments into fields, sets the list view's heading and left button, and then either calls the
 * custom-posts endpoint or the blog-categories endpoint, attaching a matching observer to the
 * resulting live data. A tap that reaches openCategory is matched against items and, depending on
 * the copied arguments, opens a BlogListFragment or a PostDetailFragment through HomeActivity.
 * Back presses are routed to HomeActivity's popFragment or to the activity's back stack.
 */
package app.checkout

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.base.BaseFragment
import app.catalog.list.PostItem
import app.menu.ListItem
import app.menu.PageCallbacks
import app.menu.PageItem
import app.databinding.CustomPageListBinding2
import app.viewmodel.CustomPageViewModel
import app.repository.CustomPageRepository
import app.util.ConfigUtils
import app.melririo.android.R
import app.melririo.android.ui.activities.HomeActivity
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.defaultData.PageListAd
import app.util.ServiceLocator
import androidx.viewbinding.ViewBindings
import fragments.PostDetailFragment
import app.data.AppDataStore
import app.data.ApiService
import com.appmysite.baselibrary.custompages.AMSCustomPageListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Of the PageCallbacks methods here, only setTitleBar and openCategory take any action.
 */
class CustomPageListFragment : BaseFragment<CustomPageViewModel, CustomPageListBinding2, CustomPageRepository>(), PageCallbacks {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Set in onViewCreated from the shared store; openCategory reads it again to build its URLs.
     */
    lateinit var defaultData: DefaultData
    /**
     * openCategory acts only when a tapped item's id is found here, so while this list is empty
     * every tap does nothing.
     */
    var items = arrayListOf<PageItem>()
    /**
     * These five fields are copied from the arguments in onViewCreated, and a missing key becomes
     * an empty string.
     */
    var postType = ""
    var restBase = ""
    var itemType = ""
    var itemId = ""
    var slug = ""

    /**
     * Returns the repository itself, built on the ApiService registered with ServiceLocator; the
     * cast throws if the lookup yields another type.
     */
    override fun createViewModelFactory(): CustomPageRepository {
        return CustomPageRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun getViewModelClass(): Class<CustomPageViewModel> {
        return CustomPageViewModel::class.java
    }

    /**
     * Builds the binding by hand: it inflates the layout, finds the page list view and the
     * progress bar by id, and throws a NullPointerException naming the missing id if either one is
     * absent.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CustomPageListBinding2 {
        val view =
            inflater.inflate(R.layout.fragment_custom_page_list, container, false)
        val amsPageListView = ViewBindings.findChildViewById<AMSCustomPageListView>(
            view,
            R.id.ams_page_list_view
        ) ?: throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(
                R.id.ams_page_list_view
            )}"
        )
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(
                    R.id.progress_bar
                )}"
            )
        // The root is cast to ConstraintLayout, so the layout's root element must be one.
        return CustomPageListBinding2(view as ConstraintLayout, amsPageListView, progressBar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the callback is tied to this fragment's lifecycle, it intercepts back presses
        // only while the fragment is at least started.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val current = this@CustomPageListFragment
                    try {
                        // Inside HomeActivity the activity is asked to pop this fragment; any
                        // other host pops its own back stack. requireActivity throws once the
                        // fragment is detached, and that exception is printed rather than
                        // rethrown.
                        if (current.requireActivity() is HomeActivity) {
                            (current.requireActivity() as HomeActivity).popFragment(current)
                        } else current.requireActivity().supportFragmentManager.popBackStack()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        restBase = arguments?.getString("rest_base") ?: ""
        itemId = arguments?.getString("id") ?: ""
        postType = arguments?.getString("post_type") ?: ""
        slug = arguments?.getString("slug") ?: ""
        itemType = arguments?.getString("item_type") ?: ""
        val postTitle = arguments?.getString("customTitle")
        // Chooses which endpoint is called and which observer is attached further down.
        val customApi = arguments?.getBoolean("custom_api") ?: false

        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        defaultData = AppDataStore.instance!!.getDefaultData(requireContext())

        // Ad settings are read only when page_lists_toggle converts to 1 and the first configured
        // page-list ad is non-null.
        if (defaultData.theme?.app_monetization?.android?.page_lists_toggle?.toInt() == 1) {
            val pageAd: PageListAd? =
                defaultData.theme?.app_monetization?.android?.page_lists_ads?.get(
                    0
                )

            if (pageAd != null) {
                // The ad containers and ad settings are only read here; no ad is loaded into them
                val topAdView = binding.customPageList.topAdView
                val bottomAdView = binding.customPageList.bottomAdView
                requireContext()
                pageAd.ad_unit_id
                pageAd.ad_position
            }
        }

        // Registers this fragment as the list view's listener, so the view's callbacks arrive at
        // the overrides below.
        with(binding.customPageList) {
            setPageListener(this@CustomPageListFragment)
        }

        try {
            with(binding.customPageList) {
                // The default heading, replaced below when a postTitle argument holds a non-null
                // value.
                setTitleHeading("Pages")
            }
            // arguments!! throws when no arguments were set; the outer catch prints that
            // exception, leaving the default heading and left button.
            arguments!!.let {
                // Only fragments opened from the bottom bar change the left button: it becomes
                // MENU when HomeActivity reports the menu as enabled, otherwise NONE.
                if (it.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        with(binding.customPageList) {
                            setLeftButton(AMSTitleBar.LeftButton.MENU)
                        }
                    } else {
                        with(binding.customPageList) {
                            setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                }
                try {
                    if (it.containsKey("postTitle")) {
                        val title = it.getString("postTitle")
                        title?.let {
                            with(binding.customPageList) {
                                setTitleHeading(it)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The progress bar is shown before either request starts.
        binding.loadingBar.setVisibility(View.VISIBLE)

        if (customApi) {
            // Empty values add no segment. For example, restBase "tags" and itemId "7" make the
            // request URL apiUrl + "/tags/7".
            var mResBase = if (restBase.isNullOrEmpty().not()) "/$restBase" else ""
            var mItemId = if (itemId.isNullOrEmpty().not()) "/$itemId" else ""
            // With no network, the no-network state is shown and no request is made, but the
            // observer below is still attached.
            if (ConfigUtils.isNetworkAvailable(requireContext())) {
                // The !! throws if the default data has no custom-posts URL.
                viewModel.pageList(
                    "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}$mResBase$mItemId"
                )
            } else {
                binding.customPageList.showNoNetwork()
            }
            viewModel.pageList.observe(
                viewLifecycleOwner, PageListObserver2(
                    this
                )
            )
        } else {
            // Only restBase is appended here (for example apiUrl + "/categories"); itemId plays no
            // part in this branch.
            var mResBase = if (restBase.isNullOrEmpty().not()) "/$restBase" else ""

            if (ConfigUtils.isNetworkAvailable(requireContext())) {
                viewModel.categoriesList(
                    "${defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!!}$mResBase"
                )
            } else {
                binding.customPageList.showNoNetwork()
            }
            // Blog categories arrive through blogCategories and PageListObserver, whereas the
            // custom branch uses pageList and PageListObserver2.
            viewModel.blogCategories.observe(
                viewLifecycleOwner, PageListObserver(
                    this
                )
            )
        }
    }

    override fun showPage(item: ListItem) {

    }

    override fun openLink(url: String, title: String, isExternal: Boolean) {

    }

    override fun setTitle(title: String) {

    }

    override fun hideLoading() {

    }

    override fun showContent() {

    }

    /**
     * Title bar button presses are handed to HomeActivity together with this fragment.
     */
    override fun setTitleBar(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarButton(button, this)
    }

    override fun showFilters(positionItem: PostItem) {

    }

    override fun showError() {

    }

    override fun openCategory(item: PageItem) {
        // This local value shadows the itemId field, so the URLs and the postId built below use
        // the tapped item's id, not the id argument.
        val itemId = item.id
        // Ids are compared as integers, so a non-numeric id throws NumberFormatException.
        // item.id!! throws only once an entry with a non-null id is checked.
        val temp = items.filter { it.id != null && it.id!!.toInt() == item.id!!.toInt() }
        if (temp.isNotEmpty()) {
            val fragment: Fragment
            val bundle = Bundle()
            // For example, postType "book", restBase "genre", itemId "12" and title "Sci Fi" give
            // apiUrl + "/book?genre=12&taxonomy_title=Sci%20Fi".
            if (itemType.isNotEmpty() && itemType == "taxonomy") {
                fragment = BlogListFragment()
                bundle.putString("slug", slug)
                bundle.putString("postTitle", item.title)
                bundle.putString(
                    "url",
                    "${
                        defaultData.api_version_info?.api_ams_wc_get_custom_posts
                            ?.apiUrl!!
                    }/$postType?$restBase=$itemId" +
                            "&taxonomy_title=${Uri.encode(item.title)}"
                )
            } else {
                // The rest bases "tags" and "menus" open the post detail in custom-API mode, using
                // the matched entry's id and title.
                when (restBase) {
                    "tags", "menus" -> {
                        fragment = PostDetailFragment()
                        bundle.putBoolean("custom_api", true)
                        bundle.putString("post_type", postType)
                        bundle.putString("rest_base", restBase)
                        bundle.putString("id", temp[0].id)
                        bundle.putString("customTitle", temp[0].title)
                    }
                    else -> {
                        // The "category" slug opens a blog list filtered by categories=itemId,
                        // with the title URL-encoded.
                        if (slug == "category") {
                            fragment = BlogListFragment()
                            bundle.putString("slug", slug)
                            bundle.putString("postTitle", item.title)
                            bundle.putString(
                                "url",
                                "${
                                    defaultData.api_version_info?.api_ams_wc_get_blogs
                                        ?.apiUrl!!
                                }?categories=$itemId&category_title=${Uri.encode(item.title)}"
                            )
                        } else {
                            // Any other case opens the post detail as a single post, looked up by
                            // the tapped id.
                            fragment = PostDetailFragment()
                            bundle.putBoolean("fromPost", true)
                            bundle.putString("postId", itemId)
                            bundle.putString("postTitle", temp[0].title)
                        }
                    }
                }
            }

            // The cast to HomeActivity throws in any other host activity.
            fragment.arguments = bundle
            (requireActivity() as HomeActivity).addFragment(fragment, true)
        }
    }
}
