/*
 * Holds a custom page view, an icon image and a progress bar under a FrameLayout root. Each is
 * passed to the constructor and kept in a final field, and getRoot returns the FrameLayout so
 * callers attach the whole page through the ViewBinding interface.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.appmysite.baselibrary.custompages.AMSCustomPageView;

import androidx.viewbinding.ViewBinding;

public final class CustomPageBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AMSCustomPageView customPageView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ProgressBar loadingBar;

  public CustomPageBinding2(@NonNull FrameLayout rootView,
      @NonNull AMSCustomPageView customPageView, @NonNull ImageView iconImage,
      @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.customPageView = customPageView;
    this.iconImage = iconImage;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
