/*
 * Holds a web view and a second FrameLayout under a FrameLayout root; the constructor sets the
 * three final fields once and getRoot returns the outer frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.appmysite.baselibrary.webview.AMSWebView;

import androidx.viewbinding.ViewBinding;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AMSWebView webView;

  @NonNull
  public final FrameLayout progressContainer;

  /**
   * The root and the progress container share a type, so swapping their positions compiles and
   * binds the wrong frame.
   */
  public WebViewBinding(@NonNull FrameLayout rootView, @NonNull AMSWebView webView,
      @NonNull FrameLayout progressContainer) {
    this.rootView = rootView;
    this.webView = webView;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
