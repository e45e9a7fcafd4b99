package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.melririo.android.R;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * Binds the product reviews screen (fragment_reviews): rating summary, per-star breakdown and the
 * paged review list.
 */
public final class FragmentReviewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final LinearLayout llWriteReview;

  @NonNull
  public final ProgressBar progressAverage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBelowAverage;

  @NonNull
  public final ProgressBar progressExcellent;

  @NonNull
  public final ProgressBar progressGood;

  @NonNull
  public final ProgressBar progressPoor;

  @NonNull
  public final RatingBar rbProductRating;

  @NonNull
  public final RecyclerView rvReviews;

  @NonNull
  public final TextView tvAverageCount;

  @NonNull
  public final TextView tvBelowAverageCount;

  @NonNull
  public final TextView tvExcellentCount;

  @NonNull
  public final TextView tvGoodCount;

  @NonNull
  public final TextView tvPoorCount;

  @NonNull
  public final TextView tvReviews;

  @NonNull
  public final TextView tvTotalRating;

  private FragmentReviewsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.amsTitleBar = find(rootView, R.id.ams_title_bar);
    this.llWriteReview = find(rootView, R.id.ll_write_review);
    this.progressAverage = find(rootView, R.id.progress_average);
    this.progressBar = find(rootView, R.id.progress_bar);
    this.progressBelowAverage = find(rootView, R.id.progress_below_average);
    this.progressExcellent = find(rootView, R.id.progress_excellent);
    this.progressGood = find(rootView, R.id.progress_good);
    this.progressPoor = find(rootView, R.id.progress_poor);
    this.rbProductRating = find(rootView, R.id.rb_product_rating);
    this.rvReviews = find(rootView, R.id.rv_reviews);
    this.tvAverageCount = find(rootView, R.id.tv_average_count);
    this.tvBelowAverageCount = find(rootView, R.id.tv_below_average_count);
    this.tvExcellentCount = find(rootView, R.id.tv_excellent_count);
    this.tvGoodCount = find(rootView, R.id.tv_good_count);
    this.tvPoorCount = find(rootView, R.id.tv_poor_count);
    this.tvReviews = find(rootView, R.id.tv_reviews);
    this.tvTotalRating = find(rootView, R.id.tv_total_rating);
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
  public static FragmentReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentReviewsBinding((FrameLayout) root);
  }
}
