/*
 * Keeps a settings view, an icon image and a progress bar under a ConstraintLayout root, each set
 * once in a final field by the constructor; getRoot returns the ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.appmysite.baselibrary.settings.AMSSettingView;

import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AMSSettingView settingView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ProgressBar loadingBar;

  public SettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AMSSettingView settingView, @NonNull ImageView iconImage,
      @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.settingView = settingView;
    this.iconImage = iconImage;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
