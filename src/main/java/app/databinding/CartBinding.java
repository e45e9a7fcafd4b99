package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * Binds the product list screen (fragment_product_list): title bar, ad slots, the post list view and its progress bar.
 */
public final class CartBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adView;

  @NonNull
  public final RelativeLayout adViewBottom;

  @NonNull
  public final AMSPostListView postView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AMSTitleBar titleBarPosts;

  public CartBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adView,
      @NonNull RelativeLayout adViewBottom,
      @NonNull AMSPostListView postView,
      @NonNull ProgressBar progressBar,
      @NonNull AMSTitleBar titleBarPosts) {
    this.rootView = rootView;
    this.adView = adView;
    this.adViewBottom = adViewBottom;
    this.postView = postView;
    this.progressBar = progressBar;
    this.titleBarPosts = titleBarPosts;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
