/*
 * Pairs a FrameLayout root with a simple web view; the constructor stores both in final fields and
 * getRoot returns the frame so the page can be attached through ViewBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.appmysite.baselibrary.webview.AMSSimpleWebView;

import androidx.viewbinding.ViewBinding;

public final class SimpleWebViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AMSSimpleWebView simpleWebView;

  public SimpleWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull AMSSimpleWebView simpleWebView) {
    this.rootView = rootView;
    this.simpleWebView = simpleWebView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
