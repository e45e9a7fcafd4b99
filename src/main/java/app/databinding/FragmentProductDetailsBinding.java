package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import app.melririo.android.R;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the product detail screen (fragment_product_details); bottomView is the included
 * "view cart" sheet (layout_bottom_view).
 */
public final class FragmentProductDetailsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final LayoutBottomViewBinding bottomView;

  @NonNull
  public final AMSButtonView btnAddCart;

  @NonNull
  public final ConstraintLayout clSeeAllReviews;

  @NonNull
  public final ConstraintLayout clSku;

  @NonNull
  public final ImageView ivAddQuantity;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCart;

  @NonNull
  public final ImageView ivSubtractQuantity;

  @NonNull
  public final LinearLayout llAdditionalInfo;

  @NonNull
  public final LinearLayout llAdditionalInfoContainer;

  @NonNull
  public final LinearLayout llCartCount;

  @NonNull
  public final LinearLayout llRelatedProducts;

  @NonNull
  public final LinearLayout llReviews;

  @NonNull
  public final LinearLayout llRewards;

  @NonNull
  public final LinearLayout llWriteReview;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final AMSPostListView productsView;

  @NonNull
  public final RatingBar rbProduct;

  @NonNull
  public final RatingBar rbProductRating;

  @NonNull
  public final RelativeLayout rlAdBottom;

  @NonNull
  public final RelativeLayout rlAdTop;

  @NonNull
  public final RecyclerView rvRelatedProducts;

  @NonNull
  public final RecyclerView rvReviews;

  @NonNull
  public final RecyclerView rvVariations;

  @NonNull
  public final View shadow;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvNewPrice;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvProductQuantity;

  @NonNull
  public final TextView tvProductTitle;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvReviewCount;

  @NonNull
  public final TextView tvReviews;

  @NonNull
  public final TextView tvRewards;

  @NonNull
  public final TextView tvSkuValue;

  @NonNull
  public final TextView tvTotalRating;

  @NonNull
  public final View viewAdditionalInfo;

  @NonNull
  public final View viewLongDescription;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View viewRelatedProducts;

  @NonNull
  public final View viewReviews;

  @NonNull
  public final View viewVariableDescription;

  @NonNull
  public final WebView webLongDescription;

  @NonNull
  public final WebView webShortDescription;

  @NonNull
  public final WebView webVariableDescription;

  private FragmentProductDetailsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.amsTitleBar = find(rootView, R.id.ams_title_bar);
    this.bottomView = LayoutBottomViewBinding.bind(find(rootView, R.id.bottom_view));
    this.btnAddCart = find(rootView, R.id.btn_add_cart);
    this.clSeeAllReviews = find(rootView, R.id.cl_see_all_reviews);
    this.clSku = find(rootView, R.id.cl_sku);
    this.ivAddQuantity = find(rootView, R.id.iv_add_quantity);
    this.ivBack = find(rootView, R.id.iv_back);
    this.ivCart = find(rootView, R.id.iv_cart);
    this.ivSubtractQuantity = find(rootView, R.id.iv_subtract_quantity);
    this.llAdditionalInfo = find(rootView, R.id.ll_additional_info);
    this.llAdditionalInfoContainer = find(rootView, R.id.ll_additional_info_container);
    this.llCartCount = find(rootView, R.id.ll_cart_count);
    this.llRelatedProducts = find(rootView, R.id.ll_related_products);
    this.llReviews = find(rootView, R.id.ll_reviews);
    this.llRewards = find(rootView, R.id.ll_rewards);
    this.llWriteReview = find(rootView, R.id.ll_write_review);
    this.nestedScrollView = find(rootView, R.id.nested_scroll_view);
    this.productsView = find(rootView, R.id.products_view);
    this.rbProduct = find(rootView, R.id.rb_product);
    this.rbProductRating = find(rootView, R.id.rb_product_rating);
    this.rlAdBottom = find(rootView, R.id.rl_ad_bottom);
    this.rlAdTop = find(rootView, R.id.rl_ad_top);
    this.rvRelatedProducts = find(rootView, R.id.rv_related_products);
    this.rvReviews = find(rootView, R.id.rv_reviews);
    this.rvVariations = find(rootView, R.id.rv_variations);
    this.shadow = find(rootView, R.id.shadow);
    this.tabLayout = find(rootView, R.id.tab_layout);
    this.tvNewPrice = find(rootView, R.id.tv_new_price);
    this.tvOldPrice = find(rootView, R.id.tv_old_price);
    this.tvProductQuantity = find(rootView, R.id.tv_product_quantity);
    this.tvProductTitle = find(rootView, R.id.tv_product_title);
    this.tvQuantity = find(rootView, R.id.tv_quantity);
    this.tvReviewCount = find(rootView, R.id.tv_review_count);
    this.tvReviews = find(rootView, R.id.tv_reviews);
    this.tvRewards = find(rootView, R.id.tv_rewards);
    this.tvSkuValue = find(rootView, R.id.tv_sku_value);
    this.tvTotalRating = find(rootView, R.id.tv_total_rating);
    this.viewAdditionalInfo = find(rootView, R.id.view_additional_info);
    this.viewLongDescription = find(rootView, R.id.view_long_description);
    this.viewPager = find(rootView, R.id.view_pager);
    this.viewRelatedProducts = find(rootView, R.id.view_related_products);
    this.viewReviews = find(rootView, R.id.view_reviews);
    this.viewVariableDescription = find(rootView, R.id.view_variable_description);
    this.webLongDescription = find(rootView, R.id.web_long_description);
    this.webShortDescription = find(rootView, R.id.web_short_description);
    this.webVariableDescription = find(rootView, R.id.web_variable_description);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_product_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductDetailsBinding bind(@NonNull View rootView) {
    return new FragmentProductDetailsBinding((FrameLayout) rootView);
  }
}
