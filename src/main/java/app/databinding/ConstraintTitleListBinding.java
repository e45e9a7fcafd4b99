/*
 * Pairs a title bar with a RecyclerView under a ConstraintLayout root, storing all three in final
 * fields set once by the constructor; getRoot returns the ConstraintLayout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

public final class ConstraintTitleListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final RecyclerView recyclerList;

  /**
   * Takes the title bar before the list, the reverse of ListWithTitleBinding and
   * TitleBarListBinding; because the two types differ, a mix-up fails to compile.
   */
  public ConstraintTitleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AMSTitleBar titleBar, @NonNull RecyclerView recyclerList) {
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
