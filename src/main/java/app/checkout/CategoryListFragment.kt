/*
 * Shows a list of pages or categories and opens a post list for the one tapped. onViewCreated
 * copies the fragment arguments into fields, sets up the title bar, then has CategoryViewModel
 * fetch either custom pages or blog categories from an endpoint stored in DefaultData, and
 * observes the matching LiveData. openCategory later reads the same fields to pick and fill the
 * next fragment. The back-press callback set in onCreate pops this fragment through HomeActivity
 * when it is the host, else through the fragment manager.
 */
package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.base.BaseRepository
import app.catalog.list.PostItem
import app.databinding.CustomPageBinding
import app.menu.ListItem
import app.menu.PageCallbacks
import app.menu.PageItem
import app.repository.CategoryRepository
import app.melririo.android.R
import app.data.ApiService
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.ui.activities.HomeActivity
import app.data.AppDataStore
import app.util.ServiceLocator
import app.viewmodel.BlogCategoriesCoroutine
import app.viewmodel.CategoryViewModel
import app.viewmodel.CustomCategoriesLoader
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.launch

class CategoryListFragment : BaseFragment<CategoryViewModel, CustomPageBinding, CategoryRepository>(),
    PageCallbacks {

    var categories=ArrayList<PageItem>()
    /**
     * Set from the arguments in onViewCreated, each defaulting to empty or false; postType, slug,
     * title and customApi then shape openCategory's choice of next screen.
     */
    var restBase="";
    var postType="";
    var slug="";
    @JvmField var title="";
    var customApi=false

    override fun getViewModelClass(): Class<CategoryViewModel> = CategoryViewModel::class.java
    /**
     * Builds the repository around the ApiService held by ServiceLocator; the cast throws if the
     * object registered under that class is of another type.
     */
    override fun createViewModelFactory(): CategoryRepository {
        val apiService = ServiceLocator.get(ApiService::class.java) as ApiService
        return CategoryRepository(apiService)
    }

    /**
     * Inflates fragment_category but binds it as CustomPageBinding, so that layout must hold the
     * views CustomPageBinding expects or bind throws.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CustomPageBinding = CustomPageBinding.bind(inflater.inflate(R.layout.fragment_category, container, false))


    companion object {
        private const val DEFAULT_ZERO = 0
    }

    private lateinit var defaultData: DefaultData

    override fun setTitleBar(leftButton: AMSTitleBar.LeftButton) {
        setTitleBarButton(leftButton, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tied to this fragment's lifecycle, so the callback only handles back presses while the
        // fragment is started; any exception while popping is printed and swallowed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).popFragment(this@CategoryListFragment)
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

        restBase=arguments?.getString("rest_base")?:""
        val id=arguments?.getString("id")
        postType=arguments?.getString("post_type")?:""
        slug=arguments?.getString("slug")?:""
        title=arguments?.getString("title")?:""
        customApi=arguments?.getBoolean("custom_api")?:false



        // The shared AppDataStore instance is created before the first read, the same order
        // UserProfileObserver keeps before saving.
        if (AppDataStore.instance==null){
            AppDataStore.instance= AppDataStore()
        }
            defaultData=  AppDataStore.getDefaultData(requireContext())


        // Ad settings are consulted only when page_lists_toggle converts to 1 and page_lists_ads
        // has a first entry.
        val frequency=defaultData.theme?.app_monetization?.android?.page_lists_toggle
        if (frequency!=null && frequency.toInt()==1){
            val adUnitId = defaultData.theme?.app_monetization?.android?.page_lists_ads?.getOrNull(0)
            if (adUnitId != null) {
                // The ad views and the ad settings are only read; no banner is loaded on this page.
                binding.pageList.topAdView
                binding.pageList.bottomAdView
                requireContext()
                adUnitId.ad_unit_id
                adUnitId.ad_position
            }
        }

        binding.pageList.setPageListener(this)


        // requireArguments and the HomeActivity cast can throw; the outer catch then also skips
        // the postTitle step, leaving the heading at Pages.
        try {
            binding.pageList.setTitleHeading("Pages")
            // Only when opened from the bottom bar does the left button change: MENU if
            // HomeActivity reports its menu enabled, else NONE.
            if(requireArguments().getBoolean("fromBottom")){
                if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                    binding.pageList.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.pageList.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }
            try {
                if (requireArguments().containsKey("postTitle")) {
                    val postTitle = requireArguments().getString("postTitle")
                    if (postTitle != null) {
                        binding.pageList.setTitleHeading(postTitle)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // custom_api picks the endpoint: custom posts addressed by rest_base and id, or blog
        // categories addressed by rest_base alone.
        if (customApi){
            loadCustomPages(restBase,id)
        }
        else
            loadPages(restBase)

    }

    private fun loadPages(resBase:String){
        // Example: resBase "news" appends "/news" to the blog-categories URL, while an empty
        // resBase leaves it unchanged; the !! throws if DefaultData has no such URL.
        val path=if (resBase.isNotEmpty()){
            "/$resBase"
        } else ""

        viewModel.loadBlogCategories(defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!!+path)
        viewModel.blogCategories.observe(viewLifecycleOwner, BlogCategoriesObserver(this))
    }

    private fun loadCustomPages(resBase:String,id:String?){

        val basePath=if (resBase.isNotEmpty()){
            "/$resBase"
        } else ""
        // Example: restBase "product" and id "12" give apiUrl + "/product/12"; a null or empty id
        // gives apiUrl + "/product".
        val endPath=if ((id?:"").isNotEmpty()){
            "/$id"
        } else ""
        viewModel.loadCustomPages(defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!+basePath+endPath)
        viewModel.customPages.observe(viewLifecycleOwner, PageListObserver3(this))
    }





    override fun showPage(item: ListItem) {}

    override fun openCategory(item: PageItem) {
        val catId=item.id;

        // Navigates only if some entry in categories has an id equal as an integer to the tapped
        // one, so "07" matches "7"; a non-numeric id makes toInt throw.
        if(categories.filter{
                    if(it.id!=null)(it.id?.toInt() == (item.id!!.toInt())) else false

            }.isNotEmpty()){
            val fragment:BaseFragment<*, *, *>
                // Example: postType "post", slug "genre", id "5" and title "Rock" give apiUrl +
                // "/post?genre=5&taxonomy_title=Rock"; the other branch passes the raw id and item
                // title instead.
                if (customApi){
                    fragment= BlogListFragment()
                    val bundle = Bundle()
                    bundle.putString(
                        "url",
                        defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl.toString()+"/$postType"+"?$slug=$catId&taxonomy_title=$title"
                    )
                    fragment.arguments = bundle
                    showFragment(fragment)
                }else{
                    fragment= BlogListFragment2()
                    val bundle = Bundle()
                    bundle.putString("categories", catId)
                    bundle.putString("category_title", item.title)
                    fragment.arguments = bundle
                    showFragment(fragment)
                }
            }


    }

    override fun showError() {

    }

    override fun showFilters(positionItem: PostItem) {}
    override fun setTitle(title: String) {}
    override fun showContent() {}
    override fun hideLoading() {}
    override fun openLink(title: String, description: String, image: Boolean) {}




}
