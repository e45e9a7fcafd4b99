package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * Binds the product filter screen (fragment_product_filter): the attribute list, the term list beside it and the apply button.
 */
public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final AMSButtonView btnApply;

  @NonNull
  public final RecyclerView filterDetailsRecyclerview;

  @NonNull
  public final RecyclerView filterRecyclerView;

  public FragmentFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull AMSButtonView btnApply,
      @NonNull RecyclerView filterDetailsRecyclerview,
      @NonNull RecyclerView filterRecyclerView) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnApply = btnApply;
    this.filterDetailsRecyclerview = filterDetailsRecyclerview;
    this.filterRecyclerView = filterRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
