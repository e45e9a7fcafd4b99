/*
 * Dispatches clicks for several screens through one listener whose integer kind, set at
 * construction, decides how owner and data are cast and which handler runs. Kinds 0 and 2 make a
 * single choice in the payment and shipping lists. Kinds 1, 4, 5, 6 and 7 pass a tapped product or
 * post to a callback or open a detail screen. Kind 3 checks and submits a coupon code, and any
 * other kind wraps a snackbar action. owner and data must have the types the chosen kind casts
 * them to, or onClick throws ClassCastException.
 */
package app.dashboard.adapters;

import app.utils.ViewUtils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.checkout.CouponFragment;
import app.checkout.HomeFragment;
import app.checkout.ProductDetailFragment;
import app.catalog.list.PostItem;
import app.catalog.list.PostListAdapter;
import app.catalog.list.ProductListAdapter;
import app.databinding.CouponBinding;
import app.melririo.android.R;
import app.melririo.android.network.models.asyncDashboard.Value;
import app.melririo.android.network.models.cart.CouponModelElement;
import app.melririo.android.network.models.defaultData.ApiAmsWcGetCoupon;
import app.melririo.android.network.models.defaultData.ApiVersionInfo;
import app.melririo.android.network.models.defaultData.DefaultData;
import app.melririo.android.network.models.payments.PaymentMethodResponse;
import app.melririo.android.network.models.shipping.ShippingMethodResponse;
import app.data.AppDataStore;
import app.viewmodel.CouponViewModel;

import com.appmysite.baselibrary.button.AMSButtonView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DispatchClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object data;
    public final int kind;

    public DispatchClickListener(Object owner, int kind, Object data) {
        this.owner = owner;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // kind selects which screen's click handler runs
        switch (kind) {
            // Checks every method whose title equals the tapped title and unchecks the rest,
            // redraws the whole list, then reports the choice. A null tapped title throws at
            // checkNotNull before anything changes.
            case 0: {
                PaymentMethodAdapter adapter = (PaymentMethodAdapter) owner;
                PaymentMethodResponse item = (PaymentMethodResponse) data;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                String str = item.getTitle();
                Intrinsics.checkNotNull(str);
                for (PaymentMethodResponse paymentMethod : adapter.paymentMethods) {
                    paymentMethod.setChecked(Intrinsics.areEqual(paymentMethod.getTitle(), str));
                }
                adapter.notifyDataSetChanged();
                adapter.onPaymentMethodSelected.invoke(item);
                break;
            }
            case 1: {
                Function2 listener = (Function2) owner;
                Value product = (Value) data;
                Intrinsics.checkNotNullParameter(listener, "$onProductSelected");
                Intrinsics.checkNotNullParameter(product, "$product");
                // The numeric id becomes a string and a null name becomes an empty string, so the
                // callback always gets two non-null values.
                String productId = String.valueOf(product.getId());
                String name = product.getName();
                if (name == null) {
                    name = "";
                }
                listener.invoke(productId, name);
                break;
            }
            // Works like kind 0 but without the null check, so a null tapped title marks every
            // method whose title is also null.
            case 2: {
                ShippingMethodsAdapter adapter = (ShippingMethodsAdapter) owner;
                ShippingMethodResponse item = (ShippingMethodResponse) data;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                String title = item.getTitle();
                for (ShippingMethodResponse shippingMethod : adapter.shippingMethods) {
                    shippingMethod.setChecked(Intrinsics.areEqual(shippingMethod.getTitle(), title));
                }
                adapter.notifyDataSetChanged();
                adapter.onMethodSelected.invoke(item);
                break;
            }
            case 3: {
                CouponFragment couponFragment = (CouponFragment) owner;
                AMSButtonView button = (AMSButtonView) data;
                Intrinsics.checkNotNullParameter(couponFragment, "this$0");
                Intrinsics.checkNotNullParameter(button, "$this_apply");
                Object obj = Boolean.TRUE;
                // Empty input skips the lookup and only shows the add_coupon prompt.
                if (String.valueOf(((CouponBinding) couponFragment.getBinding()).couponInput.getText()).length() <= 0) {
                    obj = Boolean.FALSE;
                }
                if (((Boolean) obj).booleanValue()) {
                    ArrayList matches = new ArrayList();
                    // Matching uses the raw input text, while the request URL below uses the text
                    // trimmed.
                    for (Object coupon : couponFragment.getCartViewModel().getCoupons()) {
                        if (Intrinsics.areEqual(((CouponModelElement) coupon).getCode(), String.valueOf(((CouponBinding) couponFragment.getBinding()).couponInput.getText()))) {
                            matches.add(coupon);
                        }
                    }
                    // Only a code not already among the cart's coupons is sent for checking; an
                    // exact match shows the already-applied message instead.
                    if (matches.isEmpty()) {
                        CouponViewModel couponViewModel = (CouponViewModel) couponFragment.getViewModel();
                        StringBuilder sb = new StringBuilder();
                        DefaultData defaultData = ViewUtils.defaultData;
                        String apiUrl = null;
                        // If the default data, its version info or its coupon entry is missing,
                        // apiUrl stays null and checkNotNull throws NullPointerException.
                        ApiVersionInfo api_version_info = defaultData != null ? defaultData.getApi_version_info() : null;
                        if (api_version_info != null) {
                            ApiAmsWcGetCoupon api_ams_wc_get_coupon = api_version_info.getApi_ams_wc_get_coupon();
                            if (api_ams_wc_get_coupon != null) {
                                apiUrl = api_ams_wc_get_coupon.getApiUrl();
                            }
                        }
                        Intrinsics.checkNotNull(apiUrl);
                        sb.append(apiUrl);
                        sb.append('/');
                        // The trimmed code is percent-encoded as one path segment, so input " SAVE
                        // 10 " becomes SAVE%2010 after the base URL and the slash.
                        sb.append(Uri.encode(StringsKt.trim((CharSequence) String.valueOf(((CouponBinding) couponFragment.getBinding()).couponInput.getText())).toString()));
                        String url = sb.toString();
                        Intrinsics.checkNotNullParameter(url, "url");
                        couponViewModel.checkCoupon(url);
                        return;
                    }
                    couponFragment.showMessage("Coupon Already Applied");
                    return;
                }
                String string = button.getResources().getString(R.string.add_coupon);
                Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.add_coupon)");
                couponFragment.showMessage(string);
                break;
            }
            case 4: {
                HomeFragment homeFragment = (HomeFragment) owner;
                Value value = (Value) data;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                Intrinsics.checkNotNullParameter(value, "$product");
                // Opens the product detail with an empty string as the second argument.
                homeFragment.openProductDetail(value, "");
                break;
            }
            case 5: {
                final ProductDetailFragment productDetailFragment = (ProductDetailFragment) owner;
                Value value2 = (Value) data;
                Intrinsics.checkNotNullParameter(productDetailFragment, "this$0");
                Intrinsics.checkNotNullParameter(value2, "$item");
                // The shared store is created on first use if no instance exists yet.
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = new AppDataStore();
                }
                AppDataStore dataStore = AppDataStore.instance;
                Intrinsics.checkNotNull(dataStore);
                Context requireContext = productDetailFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                // The product is recorded as recently viewed before the new detail screen is
                // shown.
                dataStore.addRecentProduct(requireContext, value2, "");
                // The new detail fragment gets only the product id, stored in its arguments bundle
                // under product_id; the current fragment then shows it.
                ProductDetailFragment productDetailFragment2 = new ProductDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("product_id", value2.getId());
                productDetailFragment2.setArguments(bundle);
                productDetailFragment.showFragment(productDetailFragment2);
                break;
            }
            case 6: {
                PostListAdapter adapter = (PostListAdapter) owner;
                PostItem item = (PostItem) data;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                adapter.onItemClick.invoke(item);
                break;
            }
            case 7: {
                ProductListAdapter adapter = (ProductListAdapter) owner;
                PostItem item = (PostItem) data;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                // The item is passed on with false and 0 as the other two arguments.
                adapter.onItemAction.invoke(item, Boolean.FALSE, 0);
                break;
            }
            default: {
                // Wraps a snackbar action: the wrapped listener runs first and the snackbar is
                // dismissed only after it returns, so an exception in the action leaves the
                // snackbar showing.
                BaseTransientBottomBar snackbar = (Snackbar) owner;
                View.OnClickListener onClickListener = (View.OnClickListener) data;
                onClickListener.onClick(view);
                snackbar.dismiss();
                break;
            }
        }
    }
}
