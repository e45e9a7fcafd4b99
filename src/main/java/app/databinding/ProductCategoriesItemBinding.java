package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.composeview.AmsComposeView;
import com.google.android.material.card.MaterialCardView;

/**
 * Binds one product category tile (layout_item_product_categories). The root is passed twice, as root and itemLayout.
 */
public final class ProductCategoriesItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AmsComposeView acvCategoryBg;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final MaterialCardView cvImage;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final TextView tvCategory1;

  @NonNull
  public final TextView tvCategory2;

  public ProductCategoriesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AmsComposeView acvCategoryBg,
      @NonNull ConstraintLayout itemLayout,
      @NonNull MaterialCardView cvImage,
      @NonNull ImageView ivProduct,
      @NonNull TextView tvCategory1,
      @NonNull TextView tvCategory2) {
    this.rootView = rootView;
    this.acvCategoryBg = acvCategoryBg;
    this.itemLayout = itemLayout;
    this.cvImage = cvImage;
    this.ivProduct = ivProduct;
    this.tvCategory1 = tvCategory1;
    this.tvCategory2 = tvCategory2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
