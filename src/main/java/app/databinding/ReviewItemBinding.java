package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.melririo.android.R;

/**
 * Binds one review row (layout_item_review): reviewer, verified badge, rating, date and text.
 */
public final class ReviewItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVerified;

  @NonNull
  public final RatingBar rbReviews;

  @NonNull
  public final TextView tvReviewDate;

  @NonNull
  public final TextView tvDescription;

  public ReviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvName,
      @NonNull TextView tvVerified,
      @NonNull RatingBar rbReviews,
      @NonNull TextView tvReviewDate,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvVerified = tvVerified;
    this.rbReviews = rbReviews;
    this.tvReviewDate = tvReviewDate;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks the children up by id; the first one missing is named in the exception.
   */
  @NonNull
  public static ReviewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tv_verified;
      TextView tvVerified = ViewBindings.findChildViewById(rootView, id);
      if (tvVerified == null) {
        break missingId;
      }
      id = R.id.rb_reviews;
      RatingBar rbReviews = ViewBindings.findChildViewById(rootView, id);
      if (rbReviews == null) {
        break missingId;
      }
      id = R.id.tv_review_date;
      TextView tvReviewDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewDate == null) {
        break missingId;
      }
      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }
      return new ReviewItemBinding((LinearLayout) rootView, tvName, tvVerified, rbReviews, tvReviewDate, tvDescription);
    }
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
