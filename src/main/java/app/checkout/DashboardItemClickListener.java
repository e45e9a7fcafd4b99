/*
 * Handles clicks on home dashboard items, with the constructor's last argument picking one of four
 * actions. Mode 0 opens a featured product list and mode 2 an on-sale list sorted by the user's
 * saved sort setting. Both build the list's product and filter URLs from endpoint addresses in the
 * home fragment's defaultData. Mode 1 opens product detail for the second entry of the item's
 * value list, and any other mode opens a blog list titled with the item's label. Each new screen
 * gets its arguments bundle before it is handed to the fragment's showFragment.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.melririo.android.network.models.asyncDashboard.DashboardDataItem;
import app.melririo.android.network.models.asyncDashboard.Value;
import app.melririo.android.network.models.defaultData.ApiAmsWcGetProductAttributesAndTerms;
import app.melririo.android.network.models.defaultData.ApiAmsWcGetSearchProducts;
import app.melririo.android.network.models.defaultData.ApiVersionInfo;
import app.melririo.android.network.models.defaultData.DefaultData;

import app.data.AppDataStore;
import app.util.ConfigUtils;
import kotlin.Pair;
import fragments.ProductListFragment;

public final class DashboardItemClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFragment fragment;
    public final DashboardDataItem item;

    public DashboardItemClickListener(HomeFragment homeFragment, DashboardDataItem dashboardDataItem, int i) {
        this.mode = i;
        this.fragment = homeFragment;
        this.item = dashboardDataItem;
    }

    @Override
    public final void onClick(View view) {
        int i = mode;
        DashboardDataItem dashboardDataItem = this.item;
        HomeFragment homeFragment = this.fragment;
        // Shared by the filter URL code in modes 0 and 2; it stays null when the attributes
        // endpoint is missing.
        String str = null;
        switch (i) {
            case 0:
                ProductListFragment newInstance = new ProductListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("postTitle", dashboardDataItem.getLabel());
                StringBuilder sb = new StringBuilder();
                // defaultData itself is read without a check, so it must already be loaded when
                // the click arrives; only the version info and the endpoint objects below it are
                // null-checked.
                final DefaultData defaultData = homeFragment.defaultData;
                ApiVersionInfo api_version_info = defaultData.getApi_version_info();
                ApiAmsWcGetSearchProducts api_ams_wc_get_search_products;
                // Search-products API URL plus "?featured=1&order=desc". For example, base ".../products"
                // gives ".../products?featured=1&order=desc".
                bundle.putString("product_url", sb.append((api_version_info == null || (api_ams_wc_get_search_products = api_version_info.getApi_ams_wc_get_search_products()) == null) ? null : api_ams_wc_get_search_products.getApiUrl()).append("?featured=1&order=desc").toString());
                StringBuilder sb2 = new StringBuilder();
                DefaultData defaultData2 = homeFragment.defaultData;
                ApiVersionInfo api_version_info2 = defaultData2.getApi_version_info();
                ApiAmsWcGetProductAttributesAndTerms attributesAndTerms;
                if (!(api_version_info2 == null || (attributesAndTerms = api_version_info2.getApi_ams_wc_get_product_attributes_and_terms()) == null)) {
                    str = attributesAndTerms.getApiUrl();
                }
                // StringBuilder.append(null) writes the text "null", so a missing attributes
                // endpoint yields "null?featured=1" rather than an error.
                bundle.putString("filter_url", sb2.append(str).append("?featured=1").toString());
                bundle.putString("productListTitle", "Featured Products");
                // Modes 0 and 2 both set the same title key, sticky flag and URL pair; only the
                // query parameters and the title text differ.
                bundle.putBoolean("is_sticky", true);
                newInstance.setArguments(bundle);
                homeFragment.showFragment(newInstance);
                return;
            case 1:
                // Unlike DashboardActionClickListener, this takes the second value entry, index 1,
                // so the list needs at least two items.
                homeFragment.openProductDetail((Value) dashboardDataItem.getValue().get(1), "");
                return;
            case 2:
                ProductListFragment newInstance2 = new ProductListFragment();
                // The settings store is created on first use so that getSettings below always has
                // an instance to read from.
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = new AppDataStore();
                }
                Context requireContext = homeFragment.requireContext();
                // The pair's first element becomes orderby and its second becomes order in the URL
                // below.
                Pair defaultSortOrder = ConfigUtils.INSTANCE.getDefaultSortOrderForRequest(AppDataStore.instance.getSettings(requireContext));
                String str3 = (String) defaultSortOrder.getFirst();
                String str4 = (String) defaultSortOrder.getSecond();
                Bundle bundle2 = new Bundle();
                bundle2.putString("postTitle", dashboardDataItem.getLabel());
                StringBuilder sb3 = new StringBuilder();
                DefaultData defaultData3 = homeFragment.defaultData;
                ApiVersionInfo api_version_info3 = defaultData3.getApi_version_info();
                ApiAmsWcGetSearchProducts api_ams_wc_get_search_products2;
                // With a sort pair of ("price", "asc") the URL ends
                // "?on_sale=1&order=asc&orderby=price"; as in mode 0, a missing endpoint puts
                // "null" at the front.
                bundle2.putString("product_url", sb3.append((api_version_info3 == null || (api_ams_wc_get_search_products2 = api_version_info3.getApi_ams_wc_get_search_products()) == null) ? null : api_ams_wc_get_search_products2.getApiUrl()).append("?on_sale=1&order=").append(str4).append("&orderby=").append(str3).toString());
                StringBuilder sb4 = new StringBuilder();
                DefaultData defaultData4 = homeFragment.defaultData;
                ApiVersionInfo api_version_info4 = defaultData4.getApi_version_info();
                ApiAmsWcGetProductAttributesAndTerms attributesAndTerms2;
                if (!(api_version_info4 == null || (attributesAndTerms2 = api_version_info4.getApi_ams_wc_get_product_attributes_and_terms()) == null)) {
                    str = attributesAndTerms2.getApiUrl();
                }
                // The filter URL carries only the on-sale flag, without the sort parameters used
                // for the product URL.
                bundle2.putString("filter_url", sb4.append(str).append("?on_sale=1").toString());
                bundle2.putString("productListTitle", "Sale Products");
                bundle2.putBoolean("is_sticky", true);
                newInstance2.setArguments(bundle2);
                homeFragment.showFragment(newInstance2);
                return;
            default:
                // All other modes, not just 3, end up here and open the blog list.
                BlogListFragment newInstance3 = new BlogListFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("postTitle", dashboardDataItem.getLabel());
                newInstance3.setArguments(bundle3);
                homeFragment.showFragment(newInstance3);
                return;
        }
    }
}
