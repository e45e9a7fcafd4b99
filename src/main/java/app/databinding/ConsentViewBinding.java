/*
 * Keeps the views of a consent screen: the root FrameLayout, the consent view, a logo image and a
 * RelativeLayout for content. The constructor assigns each one once to a public final field, and
 * getRoot exposes the FrameLayout as the view to attach.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.appmysite.baselibrary.consentview.AMSConsentView;

import androidx.viewbinding.ViewBinding;

public final class ConsentViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AMSConsentView consentView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final RelativeLayout contentContainer;

  public ConsentViewBinding(@NonNull FrameLayout rootView,
      @NonNull AMSConsentView consentView, @NonNull ImageView logoImage,
      @NonNull RelativeLayout contentContainer) {
    this.rootView = rootView;
    this.consentView = consentView;
    this.logoImage = logoImage;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
