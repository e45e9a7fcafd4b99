/*
 * Keeps a RecyclerView and a title bar under a FrameLayout root, each set once in a final field;
 * getRoot returns the frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

public final class TitleBarListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final AMSTitleBar titleBar;

  /**
   * Takes the list before the title bar, as ListWithTitleBinding does and unlike
   * ConstraintTitleListBinding.
   */
  public TitleBarListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerList,
      @NonNull AMSTitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerList = recyclerList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
