/*
 * Keeps a title bar and a RecyclerView under a FrameLayout root; the constructor sets the three
 * final fields once and getRoot returns the frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

public final class ListWithTitleBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final RecyclerView recyclerList;

  /**
   * The list comes before the title bar in the parameters, though the fields declare them the
   * other way round. Because the types differ, a swap does not compile.
   */
  public ListWithTitleBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerList, @NonNull AMSTitleBar titleBar) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerList = recyclerList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
