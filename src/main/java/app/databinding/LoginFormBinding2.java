/*
 * Holds the views of a form under a ConstraintLayout root: a title bar, an AppCompatButton, three
 * text inputs, a progress bar and two input layouts. Each is passed once to the constructor and
 * kept in a public final field, and getRoot returns the ConstraintLayout so the form can be
 * attached as one view.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class LoginFormBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final TextInputEditText firstInput;

  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final TextInputEditText thirdInput;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextInputLayout firstInputLayout;

  @NonNull
  public final TextInputLayout secondInputLayout;

  /**
   * The three TextInputEditText parameters share a type, as do the two TextInputLayout parameters,
   * so their order alone decides which field gets which widget. A swapped pair still compiles.
   */
  public LoginFormBinding2(@NonNull ConstraintLayout rootView, @NonNull AMSTitleBar titleBar,
      @NonNull AppCompatButton actionButton, @NonNull TextInputEditText firstInput,
      @NonNull TextInputEditText secondInput, @NonNull TextInputEditText thirdInput,
      @NonNull ProgressBar loadingBar, @NonNull TextInputLayout firstInputLayout,
      @NonNull TextInputLayout secondInputLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.actionButton = actionButton;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.loadingBar = loadingBar;
    this.firstInputLayout = firstInputLayout;
    this.secondInputLayout = secondInputLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
