/*
 * Holds the twenty-two views of a long form under a FrameLayout root: a submit button, a title
 * bar, a ConstraintLayout form area, seven text inputs, an avatar image, a progress bar, seven
 * input layouts and two dropdowns. The constructor takes all of them in one call and fills each
 * public final field once, and getRoot returns the FrameLayout for attaching the form.
 */
package app.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class TextFormBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AMSButtonView submitButton;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final ConstraintLayout formContainer;

  @NonNull
  public final TextInputEditText firstInput;

  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final TextInputEditText thirdInput;

  @NonNull
  public final TextInputEditText fourthInput;

  @NonNull
  public final TextInputEditText fifthInput;

  @NonNull
  public final TextInputEditText sixthInput;

  @NonNull
  public final TextInputEditText seventhInput;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextInputLayout firstInputLayout;

  @NonNull
  public final TextInputLayout secondInputLayout;

  @NonNull
  public final TextInputLayout thirdInputLayout;

  @NonNull
  public final TextInputLayout fourthInputLayout;

  @NonNull
  public final TextInputLayout fifthInputLayout;

  @NonNull
  public final TextInputLayout sixthInputLayout;

  @NonNull
  public final TextInputLayout seventhInputLayout;

  /**
   * The dropdowns come last in both the fields and the constructor, after all seven input layouts.
   */
  @NonNull
  public final AutoCompleteTextView firstDropdown;

  @NonNull
  public final AutoCompleteTextView secondDropdown;

  /**
   * With seven TextInputEditText, seven TextInputLayout and two AutoCompleteTextView parameters,
   * position alone decides the binding. Passing secondInput where firstInput goes compiles and
   * leaves firstInput pointing at the second widget. The order is root, button, title bar, form
   * area, the seven inputs, avatar, progress bar, the seven layouts, then the two dropdowns.
   */
  public TextFormBinding(@NonNull FrameLayout rootView, @NonNull AMSButtonView submitButton,
      @NonNull AMSTitleBar titleBar, @NonNull ConstraintLayout formContainer,
      @NonNull TextInputEditText firstInput, @NonNull TextInputEditText secondInput,
      @NonNull TextInputEditText thirdInput, @NonNull TextInputEditText fourthInput,
      @NonNull TextInputEditText fifthInput, @NonNull TextInputEditText sixthInput,
      @NonNull TextInputEditText seventhInput, @NonNull ImageView avatarImage,
      @NonNull ProgressBar loadingBar, @NonNull TextInputLayout firstInputLayout,
      @NonNull TextInputLayout secondInputLayout, @NonNull TextInputLayout thirdInputLayout,
      @NonNull TextInputLayout fourthInputLayout, @NonNull TextInputLayout fifthInputLayout,
      @NonNull TextInputLayout sixthInputLayout, @NonNull TextInputLayout seventhInputLayout,
      @NonNull AutoCompleteTextView firstDropdown,
      @NonNull AutoCompleteTextView secondDropdown) {
    // Assignments follow the parameter order one to one. None is checked for null, so a missing
    // view shows up only when a caller touches its field.
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.titleBar = titleBar;
    this.formContainer = formContainer;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.fourthInput = fourthInput;
    this.fifthInput = fifthInput;
    this.sixthInput = sixthInput;
    this.seventhInput = seventhInput;
    this.avatarImage = avatarImage;
    this.loadingBar = loadingBar;
    this.firstInputLayout = firstInputLayout;
    this.secondInputLayout = secondInputLayout;
    this.thirdInputLayout = thirdInputLayout;
    this.fourthInputLayout = fourthInputLayout;
    this.fifthInputLayout = fifthInputLayout;
    this.sixthInputLayout = sixthInputLayout;
    this.seventhInputLayout = seventhInputLayout;
    this.firstDropdown = firstDropdown;
    this.secondDropdown = secondDropdown;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
