package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.melririo.android.R;

/**
 * Binds the payment screen (fragment_payments): the order pay page web view and the redirect notice.
 */
public final class PaymentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final LinearLayout llRedirection;

  @NonNull
  public final TextView tvRedirection;

  @NonNull
  public final WebView wvPayments;

  public PaymentsBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull LinearLayout llRedirection,
      @NonNull TextView tvRedirection,
      @NonNull WebView wvPayments) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.llRedirection = llRedirection;
    this.tvRedirection = tvRedirection;
    this.wvPayments = wvPayments;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
