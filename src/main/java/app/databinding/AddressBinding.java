package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.melririo.android.R;

/**
 * Binds the address summary (fragment_address): billing and shipping blocks with edit icons, the account ticks and continue.
 */
public final class AddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSButtonView amsButton;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final LinearLayout clButtonAction;

  @NonNull
  public final LinearLayout clCreateAccount;

  @NonNull
  public final LinearLayout clUpdateAccount;

  @NonNull
  public final ImageView ivCreateAccount;

  @NonNull
  public final ImageView ivEditBilling;

  @NonNull
  public final ImageView ivEditShipping;

  @NonNull
  public final ImageView ivUpdateAccount;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvBillingAddress;

  @NonNull
  public final TextView tvBillingCompany;

  @NonNull
  public final TextView tvBillingEmail;

  @NonNull
  public final TextView tvBillingName;

  @NonNull
  public final TextView tvBillingPhone;

  @NonNull
  public final TextView tvShippingAddress;

  @NonNull
  public final TextView tvShippingCompany;

  @NonNull
  public final TextView tvShippingName;

  public AddressBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSButtonView amsButton,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull LinearLayout clButtonAction,
      @NonNull LinearLayout clCreateAccount,
      @NonNull LinearLayout clUpdateAccount,
      @NonNull ImageView ivCreateAccount,
      @NonNull ImageView ivEditBilling,
      @NonNull ImageView ivEditShipping,
      @NonNull ImageView ivUpdateAccount,
      @NonNull ProgressBar progressBar,
      @NonNull TextView tvBillingAddress,
      @NonNull TextView tvBillingCompany,
      @NonNull TextView tvBillingEmail,
      @NonNull TextView tvBillingName,
      @NonNull TextView tvBillingPhone,
      @NonNull TextView tvShippingAddress,
      @NonNull TextView tvShippingCompany,
      @NonNull TextView tvShippingName) {
    this.rootView = rootView;
    this.amsButton = amsButton;
    this.amsTitleBar = amsTitleBar;
    this.clButtonAction = clButtonAction;
    this.clCreateAccount = clCreateAccount;
    this.clUpdateAccount = clUpdateAccount;
    this.ivCreateAccount = ivCreateAccount;
    this.ivEditBilling = ivEditBilling;
    this.ivEditShipping = ivEditShipping;
    this.ivUpdateAccount = ivUpdateAccount;
    this.progressBar = progressBar;
    this.tvBillingAddress = tvBillingAddress;
    this.tvBillingCompany = tvBillingCompany;
    this.tvBillingEmail = tvBillingEmail;
    this.tvBillingName = tvBillingName;
    this.tvBillingPhone = tvBillingPhone;
    this.tvShippingAddress = tvShippingAddress;
    this.tvShippingCompany = tvShippingCompany;
    this.tvShippingName = tvShippingName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view by id; the first one missing is named in the exception. */
  @NonNull
  public static AddressBinding bind(@NonNull View rootView) {
    AMSButtonView amsButton = ViewBindings.findChildViewById(rootView, R.id.ams_button);
    if (amsButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ams_button));
    }
    AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, R.id.ams_title_bar);
    if (amsTitleBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ams_title_bar));
    }
    LinearLayout clButtonAction = ViewBindings.findChildViewById(rootView, R.id.cl_button_action);
    if (clButtonAction == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cl_button_action));
    }
    LinearLayout clCreateAccount = ViewBindings.findChildViewById(rootView, R.id.cl_create_account);
    if (clCreateAccount == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cl_create_account));
    }
    LinearLayout clUpdateAccount = ViewBindings.findChildViewById(rootView, R.id.cl_update_account);
    if (clUpdateAccount == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cl_update_account));
    }
    ImageView ivCreateAccount = ViewBindings.findChildViewById(rootView, R.id.iv_create_account);
    if (ivCreateAccount == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_create_account));
    }
    ImageView ivEditBilling = ViewBindings.findChildViewById(rootView, R.id.iv_edit_billing);
    if (ivEditBilling == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_edit_billing));
    }
    ImageView ivEditShipping = ViewBindings.findChildViewById(rootView, R.id.iv_edit_shipping);
    if (ivEditShipping == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_edit_shipping));
    }
    ImageView ivUpdateAccount = ViewBindings.findChildViewById(rootView, R.id.iv_update_account);
    if (ivUpdateAccount == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_update_account));
    }
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
    if (progressBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.progress_bar));
    }
    TextView tvBillingAddress = ViewBindings.findChildViewById(rootView, R.id.tv_billing_address);
    if (tvBillingAddress == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_billing_address));
    }
    TextView tvBillingCompany = ViewBindings.findChildViewById(rootView, R.id.tv_billing_company);
    if (tvBillingCompany == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_billing_company));
    }
    TextView tvBillingEmail = ViewBindings.findChildViewById(rootView, R.id.tv_billing_email);
    if (tvBillingEmail == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_billing_email));
    }
    TextView tvBillingName = ViewBindings.findChildViewById(rootView, R.id.tv_billing_name);
    if (tvBillingName == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_billing_name));
    }
    TextView tvBillingPhone = ViewBindings.findChildViewById(rootView, R.id.tv_billing_phone);
    if (tvBillingPhone == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_billing_phone));
    }
    TextView tvShippingAddress = ViewBindings.findChildViewById(rootView, R.id.tv_shipping_address);
    if (tvShippingAddress == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_shipping_address));
    }
    TextView tvShippingCompany = ViewBindings.findChildViewById(rootView, R.id.tv_shipping_company);
    if (tvShippingCompany == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_shipping_company));
    }
    TextView tvShippingName = ViewBindings.findChildViewById(rootView, R.id.tv_shipping_name);
    if (tvShippingName == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_shipping_name));
    }
    return new AddressBinding((RelativeLayout) rootView, amsButton, amsTitleBar, clButtonAction, clCreateAccount, clUpdateAccount, ivCreateAccount, ivEditBilling, ivEditShipping, ivUpdateAccount, progressBar, tvBillingAddress, tvBillingCompany, tvBillingEmail, tvBillingName, tvBillingPhone, tvShippingAddress, tvShippingCompany, tvShippingName);
  }
}
