package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.composeview.AmsComposeView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * Binds the "My account" screen (fragment_profile): title bar, compose header, greeting, email, rewards and version texts, and each row (cl_) with its divider (vw_).
 */
public final class ProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AmsComposeView amsComposeView;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final ConstraintLayout clAddress;

  @NonNull
  public final ConstraintLayout clLogin;

  @NonNull
  public final ConstraintLayout clLogout;

  @NonNull
  public final ConstraintLayout clOrders;

  @NonNull
  public final ConstraintLayout clPassword;

  @NonNull
  public final ConstraintLayout clProfile;

  @NonNull
  public final ConstraintLayout clRewards;

  @NonNull
  public final ConstraintLayout clSettings;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvRewards;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final View vwAddress;

  @NonNull
  public final View vwLogin;

  @NonNull
  public final View vwLogout;

  @NonNull
  public final View vwOrders;

  @NonNull
  public final View vwPassword;

  @NonNull
  public final View vwProfile;

  @NonNull
  public final View vwRewards;

  @NonNull
  public final View vwSettings;

  public ProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AmsComposeView amsComposeView,
      @NonNull AMSTitleBar titleBar,
      @NonNull ConstraintLayout clAddress,
      @NonNull ConstraintLayout clLogin,
      @NonNull ConstraintLayout clLogout,
      @NonNull ConstraintLayout clOrders,
      @NonNull ConstraintLayout clPassword,
      @NonNull ConstraintLayout clProfile,
      @NonNull ConstraintLayout clRewards,
      @NonNull ConstraintLayout clSettings,
      @NonNull TextView tvEmail,
      @NonNull TextView tvRewards,
      @NonNull TextView tvUsername,
      @NonNull TextView tvVersionName,
      @NonNull View vwAddress,
      @NonNull View vwLogin,
      @NonNull View vwLogout,
      @NonNull View vwOrders,
      @NonNull View vwPassword,
      @NonNull View vwProfile,
      @NonNull View vwRewards,
      @NonNull View vwSettings) {
    this.rootView = rootView;
    this.amsComposeView = amsComposeView;
    this.titleBar = titleBar;
    this.clAddress = clAddress;
    this.clLogin = clLogin;
    this.clLogout = clLogout;
    this.clOrders = clOrders;
    this.clPassword = clPassword;
    this.clProfile = clProfile;
    this.clRewards = clRewards;
    this.clSettings = clSettings;
    this.tvEmail = tvEmail;
    this.tvRewards = tvRewards;
    this.tvUsername = tvUsername;
    this.tvVersionName = tvVersionName;
    this.vwAddress = vwAddress;
    this.vwLogin = vwLogin;
    this.vwLogout = vwLogout;
    this.vwOrders = vwOrders;
    this.vwPassword = vwPassword;
    this.vwProfile = vwProfile;
    this.vwRewards = vwRewards;
    this.vwSettings = vwSettings;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
