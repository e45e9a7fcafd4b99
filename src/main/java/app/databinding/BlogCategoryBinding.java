package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.melririo.android.R;

import com.appmysite.baselibrary.composeview.AmsComposeView;
import com.google.android.material.card.MaterialCardView;

/**
 * Binds layout_item_blog_categories: the root RelativeLayout is also categoryLayout.
 */
public final class BlogCategoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout categoryLayout;

  @NonNull
  public final AmsComposeView compView;

  @NonNull
  public final MaterialCardView cvImage;

  @NonNull
  public final TextView tvCategory;

  public BlogCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout categoryLayout, @NonNull AmsComposeView compView,
      @NonNull MaterialCardView cvImage, @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.categoryLayout = categoryLayout;
    this.compView = compView;
    this.cvImage = cvImage;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The first child not found is named in the exception.
   */
  @NonNull
  public static BlogCategoryBinding bind(@NonNull View rootView) {
    int id = R.id.comp_view;
    AmsComposeView compView = ViewBindings.findChildViewById(rootView, id);
    if (compView != null) {
      id = R.id.cv_image;
      MaterialCardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage != null) {
        id = R.id.tv_category;
        TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
        if (tvCategory != null) {
          RelativeLayout categoryLayout = (RelativeLayout) rootView;
          return new BlogCategoryBinding(categoryLayout, categoryLayout, compView, cvImage,
              tvCategory);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
