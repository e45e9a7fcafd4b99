package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.melririo.android.R;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * Binds the coupon screen (fragment_coupon): the title bar, the coupon code field and the apply button.
 */
public final class CouponBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final EditText couponInput;

  @NonNull
  public final AMSButtonView btnApply;

  public CouponBinding(@NonNull LinearLayout rootView, @NonNull AMSTitleBar amsTitleBar,
      @NonNull EditText couponInput, @NonNull AMSButtonView btnApply) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.couponInput = couponInput;
    this.btnApply = btnApply;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view by id; the first one missing is named in the exception. */
  @NonNull
  public static CouponBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.ams_title_bar, R.id.et_coupon, R.id.btn_apply_coupon};
    for (int id : ids) {
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
      }
    }
    return new CouponBinding((LinearLayout) rootView, rootView.findViewById(R.id.ams_title_bar),
        rootView.findViewById(R.id.et_coupon), rootView.findViewById(R.id.btn_apply_coupon));
  }
}
