package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * Binds the sort screen (fragment_sort): one label and one arrow per sort order.
 */
public final class FragmentSortBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final ImageView imgArrowDate;

  @NonNull
  public final ImageView imgArrowMenuOrder;

  @NonNull
  public final ImageView imgArrowPopularity;

  @NonNull
  public final ImageView imgArrowPrice;

  @NonNull
  public final ImageView imgArrowPriceDesc;

  @NonNull
  public final ImageView imgArrowRating;

  @NonNull
  public final TextView tvSortDate;

  @NonNull
  public final TextView tvSortMenuOrder;

  @NonNull
  public final TextView tvSortPopularity;

  @NonNull
  public final TextView tvSortPrice;

  @NonNull
  public final TextView tvSortPriceDesc;

  @NonNull
  public final TextView tvSortRating;

  public FragmentSortBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar titleBar,
      @NonNull ImageView imgArrowDate,
      @NonNull ImageView imgArrowMenuOrder,
      @NonNull ImageView imgArrowPopularity,
      @NonNull ImageView imgArrowPrice,
      @NonNull ImageView imgArrowPriceDesc,
      @NonNull ImageView imgArrowRating,
      @NonNull TextView tvSortDate,
      @NonNull TextView tvSortMenuOrder,
      @NonNull TextView tvSortPopularity,
      @NonNull TextView tvSortPrice,
      @NonNull TextView tvSortPriceDesc,
      @NonNull TextView tvSortRating) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.imgArrowDate = imgArrowDate;
    this.imgArrowMenuOrder = imgArrowMenuOrder;
    this.imgArrowPopularity = imgArrowPopularity;
    this.imgArrowPrice = imgArrowPrice;
    this.imgArrowPriceDesc = imgArrowPriceDesc;
    this.imgArrowRating = imgArrowRating;
    this.tvSortDate = tvSortDate;
    this.tvSortMenuOrder = tvSortMenuOrder;
    this.tvSortPopularity = tvSortPopularity;
    this.tvSortPrice = tvSortPrice;
    this.tvSortPriceDesc = tvSortPriceDesc;
    this.tvSortRating = tvSortRating;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
