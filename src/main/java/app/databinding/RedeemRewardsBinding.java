package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.melririo.android.R;

/**
 * Binds the redeem rewards screen (fragment_rewards): the balance, minimum, points field, status and redeem button.
 */
public final class RedeemRewardsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final AMSButtonView btnRedeem;

  @NonNull
  public final TextInputEditText etCoupon;

  @NonNull
  public final ImageView ivCouponStatus;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCouponStatus;

  @NonNull
  public final TextView tvMinimumPoints;

  @NonNull
  public final TextView tvRewardPoints;

  public RedeemRewardsBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar titleBar,
      @NonNull AMSButtonView btnRedeem,
      @NonNull TextInputEditText etCoupon,
      @NonNull ImageView ivCouponStatus,
      @NonNull ProgressBar progressBar,
      @NonNull TextView tvCouponStatus,
      @NonNull TextView tvMinimumPoints,
      @NonNull TextView tvRewardPoints) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.btnRedeem = btnRedeem;
    this.etCoupon = etCoupon;
    this.ivCouponStatus = ivCouponStatus;
    this.progressBar = progressBar;
    this.tvCouponStatus = tvCouponStatus;
    this.tvMinimumPoints = tvMinimumPoints;
    this.tvRewardPoints = tvRewardPoints;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
