package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.melririo.android.R;

/**
 * Binds the cart screen (fragment_cart): the lines, coupon and rewards cards, the totals, checkout, and the empty-cart panel.
 */
public final class FragmentCartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final AMSButtonView btnCheckout;

  @NonNull
  public final AMSButtonView btnShopNow;

  @NonNull
  public final CardView cvApplyCoupon;

  @NonNull
  public final CardView cvRedeemRewards;

  @NonNull
  public final ImageView ivCouponDiscount;

  @NonNull
  public final ImageView ivRewardsCancel;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RelativeLayout rlAdBottom;

  @NonNull
  public final RelativeLayout rlAdTop;

  @NonNull
  public final RelativeLayout rlEmptyCart;

  @NonNull
  public final RecyclerView rvCartProducts;

  @NonNull
  public final TextView tvCartTaxAmount;

  @NonNull
  public final TextView tvCartTaxHead;

  @NonNull
  public final TextView tvCouponDiscountAmount;

  @NonNull
  public final TextView tvCouponHeading;

  @NonNull
  public final TextView tvRewardPoints;

  @NonNull
  public final TextView tvRewardsAmount;

  @NonNull
  public final TextView tvRewardsHeading;

  @NonNull
  public final TextView tvSubtotalAmount;

  @NonNull
  public final TextView tvTotalAmount;

  public FragmentCartBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull AMSButtonView btnCheckout,
      @NonNull AMSButtonView btnShopNow,
      @NonNull CardView cvApplyCoupon,
      @NonNull CardView cvRedeemRewards,
      @NonNull ImageView ivCouponDiscount,
      @NonNull ImageView ivRewardsCancel,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull RelativeLayout rlAdBottom,
      @NonNull RelativeLayout rlAdTop,
      @NonNull RelativeLayout rlEmptyCart,
      @NonNull RecyclerView rvCartProducts,
      @NonNull TextView tvCartTaxAmount,
      @NonNull TextView tvCartTaxHead,
      @NonNull TextView tvCouponDiscountAmount,
      @NonNull TextView tvCouponHeading,
      @NonNull TextView tvRewardPoints,
      @NonNull TextView tvRewardsAmount,
      @NonNull TextView tvRewardsHeading,
      @NonNull TextView tvSubtotalAmount,
      @NonNull TextView tvTotalAmount) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnCheckout = btnCheckout;
    this.btnShopNow = btnShopNow;
    this.cvApplyCoupon = cvApplyCoupon;
    this.cvRedeemRewards = cvRedeemRewards;
    this.ivCouponDiscount = ivCouponDiscount;
    this.ivRewardsCancel = ivRewardsCancel;
    this.nestedScrollView = nestedScrollView;
    this.rlAdBottom = rlAdBottom;
    this.rlAdTop = rlAdTop;
    this.rlEmptyCart = rlEmptyCart;
    this.rvCartProducts = rvCartProducts;
    this.tvCartTaxAmount = tvCartTaxAmount;
    this.tvCartTaxHead = tvCartTaxHead;
    this.tvCouponDiscountAmount = tvCouponDiscountAmount;
    this.tvCouponHeading = tvCouponHeading;
    this.tvRewardPoints = tvRewardPoints;
    this.tvRewardsAmount = tvRewardsAmount;
    this.tvRewardsHeading = tvRewardsHeading;
    this.tvSubtotalAmount = tvSubtotalAmount;
    this.tvTotalAmount = tvTotalAmount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view by id; the first one missing is named in the exception. */
  @NonNull
  public static FragmentCartBinding bind(@NonNull View rootView) {
    AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, R.id.ams_title_bar);
    if (amsTitleBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ams_title_bar));
    }
    AMSButtonView btnCheckout = ViewBindings.findChildViewById(rootView, R.id.btn_checkout);
    if (btnCheckout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_checkout));
    }
    AMSButtonView btnShopNow = ViewBindings.findChildViewById(rootView, R.id.btn_shop_now);
    if (btnShopNow == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_shop_now));
    }
    CardView cvApplyCoupon = ViewBindings.findChildViewById(rootView, R.id.cv_apply_coupon);
    if (cvApplyCoupon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cv_apply_coupon));
    }
    CardView cvRedeemRewards = ViewBindings.findChildViewById(rootView, R.id.cv_redeem_rewards);
    if (cvRedeemRewards == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cv_redeem_rewards));
    }
    ImageView ivCouponDiscount = ViewBindings.findChildViewById(rootView, R.id.iv_coupon_discount);
    if (ivCouponDiscount == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_coupon_discount));
    }
    ImageView ivRewardsCancel = ViewBindings.findChildViewById(rootView, R.id.iv_rewards_cancel);
    if (ivRewardsCancel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_rewards_cancel));
    }
    NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, R.id.nested_scroll_view);
    if (nestedScrollView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.nested_scroll_view));
    }
    RelativeLayout rlAdBottom = ViewBindings.findChildViewById(rootView, R.id.rl_ad_bottom);
    if (rlAdBottom == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rl_ad_bottom));
    }
    RelativeLayout rlAdTop = ViewBindings.findChildViewById(rootView, R.id.rl_ad_top);
    if (rlAdTop == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rl_ad_top));
    }
    RelativeLayout rlEmptyCart = ViewBindings.findChildViewById(rootView, R.id.rl_empty_cart);
    if (rlEmptyCart == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rl_empty_cart));
    }
    RecyclerView rvCartProducts = ViewBindings.findChildViewById(rootView, R.id.rv_cart_products);
    if (rvCartProducts == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_cart_products));
    }
    TextView tvCartTaxAmount = ViewBindings.findChildViewById(rootView, R.id.tv_cart_tax_amount);
    if (tvCartTaxAmount == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_cart_tax_amount));
    }
    TextView tvCartTaxHead = ViewBindings.findChildViewById(rootView, R.id.tv_cart_tax_head);
    if (tvCartTaxHead == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_cart_tax_head));
    }
    TextView tvCouponDiscountAmount = ViewBindings.findChildViewById(rootView, R.id.tv_coupon_discount_amount);
    if (tvCouponDiscountAmount == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_coupon_discount_amount));
    }
    TextView tvCouponHeading = ViewBindings.findChildViewById(rootView, R.id.tv_coupon_heading);
    if (tvCouponHeading == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_coupon_heading));
    }
    TextView tvRewardPoints = ViewBindings.findChildViewById(rootView, R.id.tv_reward_points);
    if (tvRewardPoints == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_reward_points));
    }
    TextView tvRewardsAmount = ViewBindings.findChildViewById(rootView, R.id.tv_rewards_amount);
    if (tvRewardsAmount == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_rewards_amount));
    }
    TextView tvRewardsHeading = ViewBindings.findChildViewById(rootView, R.id.tv_rewards_heading);
    if (tvRewardsHeading == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_rewards_heading));
    }
    TextView tvSubtotalAmount = ViewBindings.findChildViewById(rootView, R.id.tv_subtotal_amount);
    if (tvSubtotalAmount == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_subtotal_amount));
    }
    TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, R.id.tv_total_amount);
    if (tvTotalAmount == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_total_amount));
    }
    return new FragmentCartBinding((RelativeLayout) rootView, amsTitleBar, btnCheckout, btnShopNow, cvApplyCoupon, cvRedeemRewards, ivCouponDiscount, ivRewardsCancel, nestedScrollView, rlAdBottom, rlAdTop, rlEmptyCart, rvCartProducts, tvCartTaxAmount, tvCartTaxHead, tvCouponDiscountAmount, tvCouponHeading, tvRewardPoints, tvRewardsAmount, tvRewardsHeading, tvSubtotalAmount, tvTotalAmount);
  }
}
