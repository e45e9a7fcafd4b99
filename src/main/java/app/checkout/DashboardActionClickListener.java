/*
 * Handles a click on a home dashboard item in one of two ways, picked by the constructor's last
 * argument. Mode 0 opens the product detail screen for one entry of the item's value list. Any
 * other mode builds a category list screen whose arguments carry the item's label under
 * "postTitle", and shows it through the home fragment.
 */
package app.checkout;

import android.os.Bundle;
import android.view.View;

import app.melririo.android.network.models.asyncDashboard.DashboardDataItem;
import app.melririo.android.network.models.asyncDashboard.Value;

public final class DashboardActionClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFragment fragment;
    public final DashboardDataItem item;

    public DashboardActionClickListener(HomeFragment homeFragment, DashboardDataItem dashboardDataItem, int i) {
        this.mode = i;
        this.fragment = homeFragment;
        this.item = dashboardDataItem;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                DashboardDataItem dashboardDataItem = this.item;
                // Uses the third entry, so the value list needs at least three items or get(2)
                // throws; the empty string is passed as the second argument.
                this.fragment.openProductDetail((Value) dashboardDataItem.getValue().get(2), "");
                return;
            default:
                DashboardDataItem dashboardDataItem2 = this.item;
                CategoryListFragment newInstance = new CategoryListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("postTitle", dashboardDataItem2.getLabel());
                newInstance.setArguments(bundle);
                this.fragment.showFragment(newInstance);
                return;
        }
    }
}
