package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the write-a-review screen (fragment_new_review). til_review is looked up by the caller but not kept.
 */
public final class NewReviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final AMSButtonView btnSubmit;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etReview;

  @NonNull
  public final RatingBar rbReview;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilName;

  public NewReviewBinding(@NonNull FrameLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull AMSButtonView btnSubmit,
      @NonNull TextInputEditText etEmail,
      @NonNull TextInputEditText etName,
      @NonNull TextInputEditText etReview,
      @NonNull RatingBar rbReview,
      @NonNull TextInputLayout tilEmail,
      @NonNull TextInputLayout tilName) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnSubmit = btnSubmit;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etReview = etReview;
    this.rbReview = rbReview;
    this.tilEmail = tilEmail;
    this.tilName = tilName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
