package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * Binds the my-orders screen (fragment_my_orders): title bar, the orders list, and the no-orders panel with its home button.
 */
public final class FragmentMyOrdersBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final AMSButtonView btnHome;

  @NonNull
  public final RelativeLayout rlNoOrders;

  @NonNull
  public final RecyclerView rvMyOrders;

  public FragmentMyOrdersBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar titleBar,
      @NonNull AMSButtonView btnHome,
      @NonNull RelativeLayout rlNoOrders,
      @NonNull RecyclerView rvMyOrders) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.btnHome = btnHome;
    this.rlNoOrders = rlNoOrders;
    this.rvMyOrders = rvMyOrders;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
