/*
 * Holds direct references to the twelve views of a card form under a RelativeLayout root, so
 * callers reach each widget through a field instead of looking it up. The constructor takes every
 * view once and stores it in a final field, and getRoot hands back the outermost layout as a plain
 * View, which is what the ViewBinding interface asks for.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.appmysite.baselibrary.button.AMSButtonView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class CardFormBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AMSButtonView submitButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextInputEditText inputField;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RelativeLayout firstContainer;

  @NonNull
  public final RelativeLayout secondContainer;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  public CardFormBinding(@NonNull RelativeLayout rootView, @NonNull AMSButtonView submitButton,
      @NonNull CardView cardView, @NonNull TextInputEditText inputField,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull ProgressBar loadingBar, @NonNull RelativeLayout firstContainer,
      @NonNull RelativeLayout secondContainer, @NonNull TextInputLayout inputLayout,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.cardView = cardView;
    this.inputField = inputField;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.loadingBar = loadingBar;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.inputLayout = inputLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
