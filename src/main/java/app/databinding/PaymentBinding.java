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
 * Binds the payment method screen (fragment_payment_method): the method list, the error hint and continue.
 */
public final class PaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final AMSButtonView btnContinue;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvPaymentMethods;

  public PaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull AMSButtonView btnContinue,
      @NonNull TextView errorView,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvPaymentMethods) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnContinue = btnContinue;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.rvPaymentMethods = rvPaymentMethods;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view by id; the first one missing is named in the exception. */
  @NonNull
  public static PaymentBinding bind(@NonNull View rootView) {
    AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, R.id.ams_title_bar);
    if (amsTitleBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ams_title_bar));
    }
    AMSButtonView btnContinue = ViewBindings.findChildViewById(rootView, R.id.btn_continue);
    if (btnContinue == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_continue));
    }
    TextView errorView = ViewBindings.findChildViewById(rootView, R.id.error_view);
    if (errorView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.error_view));
    }
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
    if (progressBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.progress_bar));
    }
    RecyclerView rvPaymentMethods = ViewBindings.findChildViewById(rootView, R.id.rv_payment_methods);
    if (rvPaymentMethods == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_payment_methods));
    }
    return new PaymentBinding((RelativeLayout) rootView, amsTitleBar, btnContinue, errorView, progressBar, rvPaymentMethods);
  }
}
