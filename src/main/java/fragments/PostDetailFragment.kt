/*
 * Shows the detail screen for a page, a blog post or a custom API item. onViewCreated reads the
 * fragment arguments, attaches three observers to the view model's LiveData and then starts
 * exactly one load: a custom API URL, a single blog post, a category's posts or a page.
 * loadBlogPosts builds the query map for the blogs endpoint, and the companion's loadRelatedPosts
 * fills the view model's query, params and page from a loaded post before running a
 * RelatedBlogsLoader. defaultData is assigned in onViewCreated and must be set before either of
 * those methods runs. Some page callbacks open further fragments through showFragment.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import app.melririo.android.R
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.postDetailResponse.PostDetailResponseItem
import app.melririo.android.ui.activities.HomeActivity

import app.data.ApiService
import app.data.AppDataStore
import app.base.BaseFragment
import app.databinding.CustomPageBinding2
import app.menu.ListItem
import app.menu.PageCallbacks
import app.menu.PageItem
import app.catalog.list.PostItem
import app.repository.DetailsRepository
import app.listeners.TitleBarListener
import app.util.ServiceLocator
import app.checkout.PageDetailObserver
import app.checkout.PostDetailObserver
import app.checkout.PostDetailObserver2
import app.checkout.RelatedBlogsLoader
import app.checkout.WebViewFragment
import app.viewmodel.DetailsViewModel

import com.appmysite.baselibrary.custompages.AMSCustomPageView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

import kotlinx.coroutines.launch
import java.net.URLEncoder

/**
 * Fragment for displaying detailed pages or posts
 */
class PostDetailFragment :
    BaseFragment<DetailsViewModel, CustomPageBinding2, DetailsRepository>(),
    PageCallbacks,
    TitleBarListener {
    /**
     * Forwards the requested left button and passes this fragment in as the listener.
     */
    override fun setTitleBar(c: AMSTitleBar.LeftButton) {
        setTitleBarButton(c, this)
    }

    override fun onTitleBarTextChanged(text: String) {
    }

    override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {
    }

    override fun onTitleBarTitleClick() {
    }

    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {}

    override fun onTitleBarSearchClick() {}

    lateinit var defaultData: DefaultData

    override fun openCategory(item: PageItem) {
    }

    /**
     * Opens a new PostDetailFragment for the tapped item. Because "fromPost" is true, its
     * onViewCreated takes the blog-post branch with the item's id, and the item's description
     * travels as "postTitle".
     */
    override fun showFilters(positionItem: PostItem) {
        val postDetailFragment = PostDetailFragment()
        val args = Bundle()
        args.putString("postId", positionItem.id.toString())
        args.putString("postTitle", positionItem.description)
        args.putBoolean("fromPost", true)
        postDetailFragment.arguments = args
        showFragment(postDetailFragment)
    }

    /**
     * Opens a WebViewFragment, passing the received string to it under the "url" key.
     */
    override fun setTitle(title: String) {
        val webViewFragment = WebViewFragment()
        val args = Bundle()
        args.putString("url", title)
        webViewFragment.arguments = args
        showFragment(webViewFragment)
    }

    override fun openLink(url: String, title: String, isExternal: Boolean) {

    }

    override fun showPage(page: ListItem) {

    }

    fun onPageLoadFinished() {

    }

    override fun showContent() {

    }

    override fun showError() {

    }

    override fun hideLoading() {

    }

    /**
     * Looks up the three required children in a fixed order: page view, timeout image, progress
     * bar. The first one that is missing stops the chain, and its id is turned into a resource
     * name for the exception message. The root view is cast to FrameLayout, so the layout's root
     * must be a FrameLayout.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CustomPageBinding2 {
        val view = inflater.inflate(R.layout.fragment_details, container, false)
        // Tracks the view being looked up so a missing one can be reported by name
        var id = R.id.ams_page_view
        val pageView = ViewBindings.findChildViewById<AMSCustomPageView>(view, id)
        if (pageView != null) {
            id = R.id.iv_timeout
            val timeoutImage = ViewBindings.findChildViewById<ImageView>(view, id)
            if (timeoutImage != null) {
                id = R.id.progress_bar
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id)
                if (progressBar != null) {
                    return CustomPageBinding2(view as FrameLayout, pageView, timeoutImage, progressBar)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getViewModelClass(): Class<DetailsViewModel> =
        DetailsViewModel::class.java

    /**
     * Builds the repository around the ApiService instance held by ServiceLocator.
     */
    override fun createViewModelFactory(): DetailsRepository {
        val apiService: ApiService = ServiceLocator.get(ApiService::class.java) as ApiService
        return DetailsRepository(apiService)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shared data store instance, created on first use
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val appDataStore = AppDataStore.instance!!
        // defaultData is lateinit. It is assigned here, before any branch below or
        // loadRelatedPosts reads it.
        defaultData = appDataStore.getDefaultData(requireContext());
        binding.customPageView.setPageListener(this)

        try {
            // The left button changes only when the caller passed fromBottom as true. It becomes
            // MENU if the host HomeActivity reports the menu as enabled, and NONE otherwise. If
            // the host is not a HomeActivity, the cast throws and the catch only prints the stack
            // trace.
            if (arguments?.containsKey("fromBottom") == true && arguments?.getBoolean("fromBottom")!!) {
                if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                    binding.customPageView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.customPageView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Two checks must pass before the first ad entry's values are read: the monetization
        // toggle must be present and non-zero, and the first entry in the ad list must have a
        // non-empty unit id.
        if (defaultData?.theme?.app_monetization?.android?.page_or_blog_detail_page_toggle != null &&
            defaultData?.theme?.app_monetization?.android?.page_or_blog_detail_page_toggle != 0
        ) {
            if (defaultData?.theme?.app_monetization?.android?.page_or_blog_detail_page_ads.isNullOrEmpty() == false && defaultData?.theme?.app_monetization?.android?.page_or_blog_detail_page_ads?.get(
                    0
                )?.ad_unit_id?.isEmpty() == false
            ) {
                val pageOrBlogDetailsPageAd =
                    defaultData?.theme?.app_monetization?.android?.page_or_blog_detail_page_ads!![0]
                // Only the ad slot views and values are read; no ad is loaded here
                val topAdLayout = binding.customPageView.topAdView
                val bottomAdLayout = binding.customPageView.bottomAdView
                requireContext()
                val id = pageOrBlogDetailsPageAd.ad_unit_id
                val position = pageOrBlogDetailsPageAd.ad_position
            }
        }

        // Missing arguments fall back to defaults: postId becomes "0", the other strings become
        // "", and the flags become false.
        val postId = arguments?.getString("postId") ?: "0"
        val postTitle = arguments?.getString("postTitle") ?: ""
        val pageId = arguments?.getString("pageId") ?: ""
        val pageTitle = arguments?.getString("pageTitle") ?: ""
        val fromPost = arguments?.getBoolean("fromPost") ?: false
        val isCustomApi = arguments?.getBoolean("custom_api") ?: false
        val isFromCategory = arguments?.getBoolean("fromCategory") ?: false
        val restBase = arguments?.getString("rest_base") ?: ""
        val idCustom = arguments?.getString("id") ?: ""
        val postType = arguments?.getString("post_type") ?: ""
        val customTitle = arguments?.getString("customTitle") ?: ""



        // Observers are registered before any load starts and are bound to viewLifecycleOwner, so
        // they are removed when the view is destroyed rather than when the fragment is.
        viewModel.postDetails.observe(
            viewLifecycleOwner,
            PostDetailObserver(this)
        )
        viewModel.pageDetails.observe(
            viewLifecycleOwner,
            PageDetailObserver(this)
        )
        this.viewModel.postItem.observe(
            viewLifecycleOwner,
            PostDetailObserver2(this)
        )

        // The order of the branches sets priority: custom_api wins over fromPost, and fromPost
        // wins over fromCategory. When none is set, the pages endpoint is called with pageId and
        // pageTitle.
        when {
            isCustomApi -> {
                var postUrl: String =
                    defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
                // Example: postType "book", restBase "genre", id "sci fi" and customTitle "Sci Fi"
                // append "/book?genre=sci+fi&taxonomy_title=Sci+Fi", because URLEncoder turns
                // spaces into plus signs. postType and restBase are not encoded.
                if (postType.isNotEmpty()) {
                    postUrl += "/$postType?$restBase=${URLEncoder.encode(idCustom, "UTF-8")}&taxonomy_title=${URLEncoder.encode(customTitle, "UTF-8")}"
                } else {
                    // Without a postType, the non-empty parts become path segments. For example,
                    // restBase "genre" and id "42" append "/genre/42".
                    if (restBase.isNotEmpty()) postUrl += "/$restBase"
                    if (idCustom.isNotEmpty()) postUrl += "/$idCustom"
                }
                binding.loadingBar.visibility = View.VISIBLE
                viewModel.loadCustomApi(postUrl)

            }

            fromPost -> {
                loadBlogPosts(postId, postTitle, true)
            }

            isFromCategory -> {
                loadBlogPosts(postId, postTitle, false)
            }

            else -> {
                binding.loadingBar.visibility = View.VISIBLE

                viewModel.loadPageDetails(
                    defaultData.api_version_info?.api_ams_wc_get_pages?.apiUrl!!,
                    pageId,
                    pageTitle
                )
            }

        }

    }

    /**
     * Shows the loading bar, builds the parameter map and asks the view model to load from the
     * blogs endpoint. isBlog is true for a single post and false for a category listing.
     */
    fun loadBlogPosts(idString: String, name: String, isBlog: Boolean) {
        binding.loadingBar.visibility = View.VISIBLE
        val params = HashMap<String, Any>()
        // For a blog post the id is sent as include[] and blog_id; for a category it is sent as
        // categories.
        if (isBlog) {
            params["include[]"] = idString
            params["blog_id"] = idString
            if (name.isNotEmpty()) {
                params["blog_title"] = name
            }
        } else {
            params["categories"] = idString
            if (name.isNotEmpty()) {
                params["category_title"] = name
            }
        }
        // The embed value is built in two steps. If show_categories or show_tags is 1, it is set
        // to "wp:term". If show_author is 1, ",author" is appended, or the value is set to
        // "author" when nothing was set before. For example, categories 1 and author 1 give
        // "wp:term,author", while author alone gives "author". Because || short-circuits,
        // show_tags is read only when show_categories is not 1.
        defaultData.theme?.app_settings?.post_settings?.let {
            if (it.show_categories?.equals(1)!! || it.show_tags?.equals(1)!!) {
                params["embed"] = "wp:term"
            }
            if (it.show_author?.equals(1)!!) {
                params["embed"] =
                    if (params.containsKey("embed") == true) params["embed"] as String + ",author" else "author"
            }
        }
        viewModel.loadPostDetails(
            defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!, params
        );
    }

    companion object {
        const val defaultMode = 0

        @JvmStatic
        fun loadRelatedPosts(fragment: PostDetailFragment, blog: PostDetailResponseItem) {
                fragment.viewModel.query = fragment.defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!
                val params = HashMap<String, Any?>()
                fragment.defaultData.theme?.app_settings?.post_settings?.let {
                    // Only the values "categories", "tags", "authors" and "featured" add a
                    // parameter. Any other value, or missing post settings, leaves params empty.
                    when (it.related_to) {
                        "categories" -> {
                            var categoryIds = ""
                            // Walks every group in wp_term and keeps the ids of terms whose
                            // taxonomy is "category", joined by commas. For example, [[category 3,
                            // post_tag 7], [category 5]] gives "3,5". If no category is found, the
                            // key is left out of params.
                            if (blog._embedded != null && !blog._embedded!!.wp_term.isNullOrEmpty()) {
                                for (categories in blog._embedded!!.wp_term!!) {
                                    for (category in categories) {
                                        if (category.taxonomy == "category") {
                                            if (categoryIds.isNotEmpty()) {
                                                categoryIds += ","
                                            }
                                            categoryIds += category.id
                                        }
                                    }
                                }
                            }
                            if (categoryIds.isNotEmpty()) {
                                params["categories"] = categoryIds
                            }
                        }

                        "tags" -> {
                            var tagIds = ""
                            // Same walk as for categories, keeping only "post_tag" terms. For the
                            // same example, the result would be "7".
                            if (blog._embedded != null && !blog._embedded!!.wp_term.isNullOrEmpty()) {
                                for (tags in blog._embedded!!.wp_term!!) {
                                    for (tag in tags) {
                                        if (tag.taxonomy == "post_tag") {
                                            if (tagIds.isNotEmpty()) {
                                                tagIds += ","
                                            }
                                            tagIds += tag.id
                                        }
                                    }
                                }
                            }
                            if (tagIds.isNotEmpty()) {
                                params["tags"] = tagIds
                            }
                        }

                        "authors" -> {
                            params["author"] = blog.author
                        }

                        "featured" -> {
                            // The featured filter does not depend on the loaded post; it only sets
                            // sticky to true.
                            params["sticky"] = true
                        }
                    }
                }
                // The map is built as HashMap<String, Any?> and cast to HashMap<String, Any>.
                // Because generic types are erased, a null author value is not rejected at the
                // cast.
                fragment.viewModel.params = params as HashMap<String, Any>
                fragment.binding.customPageView.g()
                fragment.viewModel.page = blog.id!!
                // The loader runs in the fragment's lifecycleScope, so it is cancelled when the
                // fragment is destroyed.
                fragment.lifecycleScope.launch {
                    RelatedBlogsLoader(fragment).run()
                }
        }

    }

}
