/*
 * Has the same shape as RefreshableListBinding with one more ImageView: header and footer
 * RelativeLayouts, a title bar, four icons, a progress bar, a RecyclerView and a
 * SwipeRefreshLayout under a FrameLayout root. The constructor assigns every field once, and
 * getRoot returns the FrameLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

public final class RefreshableListPagerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final RelativeLayout footerContainer;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * The fourth icon sits between the third icon and the progress bar, so a call written for
   * RefreshableListBinding's constructor does not fit here. The four ImageViews are told apart
   * only by position; a swapped pair compiles and puts the wrong icon in the field.
   */
  public RefreshableListPagerBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout headerContainer, @NonNull RelativeLayout footerContainer,
      @NonNull AMSTitleBar titleBar, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull ImageView thirdIcon, @NonNull ImageView fourthIcon, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView recyclerList, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.footerContainer = footerContainer;
    this.titleBar = titleBar;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.loadingBar = loadingBar;
    this.recyclerList = recyclerList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
