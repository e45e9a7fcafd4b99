/*
 * Holds two labels and a progress bar under a ConstraintLayout root; the constructor stores them
 * in final fields and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class TextProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView secondLabel;

  /**
   * The progress bar sits between the two TextViews in the parameters. Swapping the labels still
   * compiles because they share a type.
   */
  public TextProgressBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstLabel,
      @NonNull ProgressBar loadingBar, @NonNull TextView secondLabel) {
    this.rootView = rootView;
    this.firstLabel = firstLabel;
    this.loadingBar = loadingBar;
    this.secondLabel = secondLabel;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
