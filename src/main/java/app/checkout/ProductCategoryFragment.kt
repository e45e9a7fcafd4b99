/*
 * Shows a tree of product categories and lets the user either drill into a category's children or
 * open its product list. When the view is created, the title-bar button is chosen from the
 * "fromBottom" argument. The list is then filled in one of two ways: from the child list held by
 * AppDataStore when "is_category_child_list" is true, or by asking the view model to fetch
 * categories from "category_url" and observing the result. Both paths convert nodes recursively
 * into PageItem trees, append them to categoryItems and pass that list to the list view. Clicking
 * a category that has children stores them as JSON in shared preferences and pushes a new instance
 * of this fragment flagged to load the child list.
 */
package app.checkout

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import app.melririo.android.R
import app.melririo.android.network.models.defaultData.PageListAd
import app.melririo.android.network.models.productCategory.Children
import app.melririo.android.ui.activities.HomeActivity
import app.base.BaseFragment
import app.data.ApiResult
import app.data.AppDataStore
import app.data.ApiService
import app.databinding.CategoryListBinding
import app.catalog.list.PostItem
import app.menu.CategoryClickListener
import app.menu.ListItem
import app.menu.PageItem
import app.repository.ProductCategoryRepository
import app.util.ServiceLocator
import app.utils.ViewUtils
import app.viewmodel.ProductCategoryViewModel
import androidx.viewbinding.ViewBindings
import fragments.ProductListFragment

import com.appmysite.baselibrary.custompages.AMSCustomCategoryListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson

class ProductCategoryFragment : BaseFragment<ProductCategoryViewModel, CategoryListBinding, ProductCategoryRepository>(),
    CategoryClickListener {

    /**
     * Top-level items shown by the list view. Both fill paths only append to it and never clear
     * it, so each fill adds to whatever is already there.
     */
    val categoryItems = mutableListOf<PageItem>()

    // Binds the layout by hand; a missing child view is reported by its resource name.
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): CategoryListBinding {
        val view = inflater.inflate(R.layout.fragment_product_category, parent, false)
        // Holds the id currently being checked, so the exception names the first view not found.
        // custAllPagesView is checked before progressBar.
        var missingId = R.id.custAllPagesView
        val categoryList = ViewBindings.findChildViewById<AMSCustomCategoryListView>(view, R.id.custAllPagesView)
        if (categoryList != null) {
            missingId = R.id.progressBar
            if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar) != null) {
                // The progress bar is only checked for, not kept in the binding. The root view
                // must be a FrameLayout or this cast throws.
                return CategoryListBinding(view as FrameLayout, categoryList)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getViewModelClass() = ProductCategoryViewModel::class.java

    /**
     * The repository gets the ApiService registered in ServiceLocator; the cast throws if the
     * registered object is not an ApiService.
     */
    override fun createViewModelFactory() =
        ProductCategoryRepository(
            ServiceLocator.get(ApiService::class.java) as ApiService
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This sits in its own try so that a failure here, such as an activity that is not a
        // HomeActivity, only prints the trace and the list still loads. With "fromBottom" true the
        // button is MENU or NONE depending on isMenuEnabled; with false it is BACK; with the key
        // absent no button is set.
        try {
            val bundle = arguments
            if (bundle != null && bundle.containsKey("fromBottom")) {
                if (bundle.getBoolean("fromBottom")) {
                    val act = requireActivity() as HomeActivity
                    if (act.isMenuEnabled()) {
                        binding.categoryList.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.categoryList.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                } else {
                    binding.categoryList.setLeftButton(AMSTitleBar.LeftButton.BACK)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.categoryList.setPageListener(this)

        var ads: List<PageListAd>? = null

        try {
            val bundle = arguments
            // When "category_title" is absent, calling toString on the null result gives the
            // heading "null".
            binding.categoryList.setTitleHeading(
                bundle?.getString("category_title").toString()
            )

            // With no arguments, bundle!! throws, the catch below takes it, and neither load path
            // runs, so the list stays empty.
            if (bundle!!.containsKey("is_category_child_list") && bundle.getBoolean("is_category_child_list")) {
                // AppDataStore is created lazily as a shared instance before first use; every use
                // in this fragment repeats this guard.
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                showCategoryList(AppDataStore.instance!!.getCategoryChildList(requireContext()))
            } else {
                // A missing "category_url" reaches the view model as the string "null".
                viewModel.getAllCategories(
                    bundle.getString("category_url").toString()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The observer is registered after the fetch is requested. With lifecycle-aware observe, a
        // value already set is still delivered once the view's lifecycle is active.
        viewModel.categories.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    // The observer runs outside any try block, so a null children list at any
                    // level throws here. Names are HTML-decoded at this top level, so "A &amp; B"
                    // becomes "A & B".
                    for (i in result.value.indices) {
                        val response = result.value[i]

                        val categoryItem = PageItem()
                        categoryItem.title =
                            Html.fromHtml(response.name.toString(), Html.FROM_HTML_MODE_LEGACY)
                                .toString()
                        // A null term_id or parent becomes the text "null" rather than being
                        // skipped.
                        categoryItem.id = response.term_id.toString()
                        categoryItem.parentId = response.parent.toString()
                        categoryItem.subItems = toCategoryNodes(response.children!!)

                        categoryItems.add(categoryItem)
                    }

                    binding.categoryList.setCategoryList(categoryItems)
                }

                is ApiResult.Error -> {

                }

                else -> Unit
            }
        }

        try {
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val serverDefaultResponse = AppDataStore.instance!!.getDefaultData(requireContext())
            val productCategoryPageId =
                serverDefaultResponse.theme?.app_monetization?.android?.product_categories_page_toggle
            // Ad slots are looked up only when the monetization toggle is non-null and non-zero,
            // the ad list is non-empty, and the first entry has a non-empty ad_unit_id.
            if (productCategoryPageId != null && productCategoryPageId != 0) {
                ads = serverDefaultResponse.theme?.app_monetization?.android?.product_categories_page_ads
                if (ads != null && ads.size > 0) {
                    if (!ads[0].ad_unit_id.isNullOrEmpty()) {
                        // The ad slot is resolved, but no ad network is attached to fill it.
                        val topAdView: RelativeLayout = binding.categoryList.topAdView
                        val bottomAdView: RelativeLayout = binding.categoryList.bottomAdView
                        requireContext()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Leaf categories, whose subItems are null or empty, do nothing here; openCategory handles
     * opening products. For a node with two children, a JSON array of two PageItem objects is
     * stored under "category_child_list".
     */
    override fun onCategoryClick(item: PageItem) {
        if (!item.subItems.isNullOrEmpty()) {
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val context = requireContext()
            val searchValue = Gson().toJson(item.subItems)
            val editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            editor.putString("category_child_list", searchValue)
            editor.apply()
            val nextFragment = ProductCategoryFragment()
            val bundle = Bundle()
            val categoryPageId =
                ViewUtils.defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl
            // The URL ends in "?category=" with no id. The child fragment takes the
            // is_category_child_list branch, so this URL is not fetched there.
            bundle.putString("category_url", "$categoryPageId?category=")
            bundle.putString("category_title", item.title)
            bundle.putBoolean("is_category_child_list", true)
            nextFragment.arguments = bundle
            showFragment(nextFragment)
        }
    }

    /**
     * Builds a price-ascending product list URL plus a filter URL for the same category. For
     * example, id "15" and title "Tea & Coffee" give
     * "?category=15&category_title=Tea%20%26%20Coffee&order=asc&orderby=price". The title is
     * encoded so spaces and "&" do not split the query; the id is inserted as is. If defaultData
     * is null, both URLs start with "null".
     */
    override fun openCategory(item: PageItem) {
        val nextFragment = ProductListFragment()
        val bundle = Bundle()
        bundle.putString("productListTitle", item.title)
        val productListByCategoryId =
            ViewUtils.defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl
        bundle.putString(
            "product_url",
            "$productListByCategoryId?category=${item.id}&category_title=${Uri.encode(item.title)}&order=asc&orderby=price"
        )
        val productAttributesAndTermsUrl =
            ViewUtils.defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
        bundle.putString("filter_url", "$productAttributesAndTermsUrl?category=${item.id}")
        bundle.putBoolean("is_sticky", true)
        nextFragment.arguments = bundle
        showFragment(nextFragment)
    }

    /**
     * Hands the chosen button and this fragment to the base class's setTitleBarButton.
     */
    override fun setTitleBar(button: AMSTitleBar.LeftButton) {
        setTitleBarButton(button, this)
    }

    override fun showPage(item: ListItem) {

    }

    override fun showContent() {
    }

    fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun setTitle(title: String) {
    }

    override fun showFilters(positionItem: PostItem) {
    }

    override fun openLink(url: String, title: String, isSticky: Boolean) {
    }

    override fun showError() {
    }

    /**
     * Copies each stored top-level item and its whole subtree into categoryItems. Unlike the
     * network path, titles are not HTML-decoded here. A null subItems throws, which the try in
     * onViewCreated catches.
     */
    fun showCategoryList(itemList: List<PageItem>) {
        for (i in itemList.indices) {
            val response = itemList[i]

            val categoryItem = PageItem()
            categoryItem.title = response.title
            categoryItem.id = response.id.toString()
            categoryItem.parentId = response.parentId.toString()
            categoryItem.subItems = copyCategoryNodes(response.subItems!!)

            categoryItems.add(categoryItem)
        }

        binding.categoryList.setCategoryList(categoryItems)
    }

    companion object {
        /**
         * Recurses depth first and makes one PageItem per node, so recursion depth equals tree
         * depth. Leaves need an empty children list, because null throws at the !!. Names below
         * the top level are not HTML-decoded.
         */
        fun toCategoryNodes(items: List<Children>): MutableList<PageItem> {
            val nodes = mutableListOf<PageItem>()
            for (child in items) {
                val item = PageItem()
                item.title = child.name.toString()
                item.id = child.term_id.toString()
                item.parentId = child.parent.toString()

                item.subItems = toCategoryNodes(child.children!!)
                nodes.add(item)
            }
            return nodes
        }

        /**
         * Makes a deep copy in fresh lists, so the result shares no PageItem with the input. A
         * null entry or null subItems throws, and a null title becomes "null".
         */
        fun copyCategoryNodes(node: List<PageItem?>): MutableList<PageItem> {
            val nodes = mutableListOf<PageItem>()

            for (i in node.indices) {
                val response = node[i]

                val categoryItem = PageItem()
                categoryItem.title = response!!.title.toString()
                categoryItem.id = response.id.toString()
                categoryItem.parentId = response.parentId.toString()
                categoryItem.subItems = copyCategoryNodes(response.subItems!!)

                nodes.add(categoryItem)
            }

            return nodes
        }
    }

}
