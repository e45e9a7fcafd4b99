/*
 * Handles a click on a dashboard item by picking a destination from the item's position and
 * opening it through the host fragment's showFragment. Index 0 opens the detail of the item's
 * first value. Index 1 opens a sticky product list that searches in descending order. Index 2
 * opens a sticky blog list. Any other index saves the item's values as JSON in shared preferences
 * and then opens a page list flagged with open_more_pages.
 */
package app.checkout

import android.content.Context
import android.os.Bundle
import android.view.View
import app.data.AppDataStore
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.DashboardDataItem
import app.melririo.android.network.models.asyncDashboard.Value
import com.google.gson.Gson
import fragments.ProductListFragment

class DashboardItemClickListener2(
    private val fragment: HomeFragment,
    private val dashboardData: DashboardDataItem,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // Only the first element of value is read, so this branch needs at least one
                // value.
                fragment.openProductDetail(dashboardData.value[0], "")
            }

            1 -> {
                val bundle = Bundle().apply {
                    putString("postTitle", dashboardData.label)
                    // The descending-order query is appended to the search endpoint URL taken from
                    // the fragment's default data.
                    putString(
                        "product_url",
                        fragment.defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl.toString() + "?order=desc"
                    )
                    putString("filter_url",fragment.defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl)
                    putString("productListTitle", "New Products")
                    putBoolean("is_sticky", true)
                }
                fragment.showFragment(ProductListFragment().apply {
                    arguments = bundle
                })
            }

            2 -> {
                val bundle = Bundle().apply {
                    putString("postTitle", dashboardData.label)
                    putBoolean("is_sticky", true)
                }
                fragment.showFragment(BlogListFragment2().apply {
                    arguments = bundle
                })
            }

            else -> {
                // Creates the shared AppDataStore instance if it does not exist yet, before
                // storing data for the page list.
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                val context = fragment.requireContext()
                // The cast requires value to be an ArrayList; the JSON is saved under more_pages
                // with apply(), which writes asynchronously before the page list fragment is
                // shown.
                val searchValue = Gson().toJson(dashboardData.value as ArrayList<Value>)
                val editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                editor.putString("more_pages", searchValue)
                editor.apply()
                val bundle = Bundle().apply {
                    putBoolean("open_more_pages", true)
                    putString("postTitle", fragment.getString(R.string.all_pages))
                }
                fragment.showFragment(PageListFragment().apply {
                    arguments = bundle
                })
            }
        }
    }
}
