/*
 * Gathers a list screen under a FrameLayout root: header and footer RelativeLayouts, a title bar,
 * three icons, a progress bar, a RecyclerView and a SwipeRefreshLayout. The constructor stores
 * each view in a final field exactly once, and getRoot returns the FrameLayout as the screen's top
 * view.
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

public final class RefreshableListBinding implements ViewBinding {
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
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Parameters run root, header, footer, title bar, three icons, progress bar, list, then refresh
   * layout. Header and footer share a type, as do the icons, so swapping them compiles and binds
   * the wrong view. RefreshableListPagerBinding takes the same sequence with a fourth icon added.
   */
  public RefreshableListBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout headerContainer, @NonNull RelativeLayout footerContainer,
      @NonNull AMSTitleBar titleBar, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull ImageView thirdIcon, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView recyclerList, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.footerContainer = footerContainer;
    this.titleBar = titleBar;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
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
