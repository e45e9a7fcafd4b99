package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.melririo.android.R;
import com.appmysite.baselibrary.button.AMSButtonView;

/**
 * Binds the "view cart" sheet (layout_bottom_view) included in the product detail screen.
 */
public final class LayoutBottomViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final AMSButtonView btnContinue;

  private LayoutBottomViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.clMain = rootView.findViewById(R.id.cl_main);
    this.ivClose = rootView.findViewById(R.id.iv_close);
    this.btnContinue = rootView.findViewById(R.id.btn_continue);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomViewBinding bind(@NonNull View rootView) {
    return new LayoutBottomViewBinding((FrameLayout) rootView);
  }
}
