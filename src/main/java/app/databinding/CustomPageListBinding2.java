/*
 * Links a ConstraintLayout root to a custom page list view and a progress bar; the constructor
 * stores the three references in final fields and getRoot returns the root typed as View.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.appmysite.baselibrary.custompages.AMSCustomPageListView;

import androidx.viewbinding.ViewBinding;

public final class CustomPageListBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AMSCustomPageListView customPageList;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * The fields cannot be reassigned later, so a freshly inflated layout needs a new instance.
   */
  public CustomPageListBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AMSCustomPageListView customPageList, @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.customPageList = customPageList;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
