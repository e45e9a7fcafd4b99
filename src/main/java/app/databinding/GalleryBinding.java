package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the product gallery (fragment_gallery): the image pager with its tab dots, the thumbnail strip and the close button.
 */
public final class GalleryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final CardView cvCancel;

  @NonNull
  public final RecyclerView rvAllProductImages;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public GalleryBinding(@NonNull FrameLayout rootView,
      @NonNull AMSTitleBar titleBar,
      @NonNull CardView cvCancel,
      @NonNull RecyclerView rvAllProductImages,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.cvCancel = cvCancel;
    this.rvAllProductImages = rvAllProductImages;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
