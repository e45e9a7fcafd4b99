/*
 * Gathers the fourteen views of a form screen under a FrameLayout root: a submit button, a title
 * bar, three RelativeLayout sections, three icons, two LinearLayout containers, a progress bar and
 * two labels. The constructor fills each public final field once, and getRoot returns the
 * FrameLayout for attaching the screen.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

public final class FormWithButtonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AMSButtonView submitButton;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final RelativeLayout firstSection;

  @NonNull
  public final RelativeLayout secondSection;

  @NonNull
  public final RelativeLayout thirdSection;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final LinearLayout firstContainer;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  /**
   * Order matters here. The sections, icons, containers and labels come in same-typed runs, so
   * passing thirdIcon where firstIcon goes compiles without complaint and binds the wrong widget
   * to the field. The sequence is root, button, title bar, sections, icons, containers, progress
   * bar, then labels.
   */
  public FormWithButtonBinding(@NonNull FrameLayout rootView,
      @NonNull AMSButtonView submitButton, @NonNull AMSTitleBar titleBar,
      @NonNull RelativeLayout firstSection, @NonNull RelativeLayout secondSection,
      @NonNull RelativeLayout thirdSection, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull LinearLayout firstContainer, @NonNull LinearLayout secondContainer,
      @NonNull ProgressBar loadingBar, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.titleBar = titleBar;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.loadingBar = loadingBar;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
