package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.melririo.android.R;

/**
 * Binds the shipping method screen (fragment_shipping_method): the method list, the error hint and continue.
 */
public final class FragmentShippingMethodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final AMSButtonView btnCheckout;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView shippingMethodsRecycler;

  public FragmentShippingMethodBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull AMSButtonView btnCheckout,
      @NonNull TextView errorView,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView shippingMethodsRecycler) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnCheckout = btnCheckout;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.shippingMethodsRecycler = shippingMethodsRecycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShippingMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shipping_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view by id; the first one missing is named in the exception. */
  @NonNull
  public static FragmentShippingMethodBinding bind(@NonNull View rootView) {
    AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, R.id.ams_title_bar);
    if (amsTitleBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ams_title_bar));
    }
    AMSButtonView btnCheckout = ViewBindings.findChildViewById(rootView, R.id.btn_checkout);
    if (btnCheckout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_checkout));
    }
    TextView errorView = ViewBindings.findChildViewById(rootView, R.id.error_view);
    if (errorView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.error_view));
    }
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
    if (progressBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.progress_bar));
    }
    RecyclerView shippingMethodsRecycler = ViewBindings.findChildViewById(rootView, R.id.shipping_methods_recycler);
    if (shippingMethodsRecycler == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.shipping_methods_recycler));
    }
    return new FragmentShippingMethodBinding((RelativeLayout) rootView, amsTitleBar, btnCheckout, errorView, progressBar, shippingMethodsRecycler);
  }
}
