package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.melririo.android.R;

import com.appmysite.baselibrary.composeview.AmsComposeView;

/**
 * Binds layout_item_recent_blogs: the root CardView is also cardView.
 */
public final class RecentBlogBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AmsComposeView compView;

  @NonNull
  public final ImageView ivRecentBlog;

  @NonNull
  public final TextView tvRecentBlogDate;

  @NonNull
  public final TextView tvRecentBlogTitle;

  public RecentBlogBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull AmsComposeView compView, @NonNull ImageView ivRecentBlog,
      @NonNull TextView tvRecentBlogDate, @NonNull TextView tvRecentBlogTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.compView = compView;
    this.ivRecentBlog = ivRecentBlog;
    this.tvRecentBlogDate = tvRecentBlogDate;
    this.tvRecentBlogTitle = tvRecentBlogTitle;
  }

  @Override
  @NonNull
  public final CardView getRoot() {
    return rootView;
  }

  /**
   * The first child not found is named in the exception.
   */
  @NonNull
  public static RecentBlogBinding bind(@NonNull View rootView) {
    int id = R.id.comp_view;
    AmsComposeView compView = ViewBindings.findChildViewById(rootView, id);
    if (compView != null) {
      id = R.id.iv_recent_blog;
      ImageView ivRecentBlog = ViewBindings.findChildViewById(rootView, id);
      if (ivRecentBlog != null) {
        id = R.id.tv_recent_blog_date;
        TextView tvRecentBlogDate = ViewBindings.findChildViewById(rootView, id);
        if (tvRecentBlogDate != null) {
          id = R.id.tv_recent_blog_title;
          TextView tvRecentBlogTitle = ViewBindings.findChildViewById(rootView, id);
          if (tvRecentBlogTitle != null) {
            CardView cardView = (CardView) rootView;
            return new RecentBlogBinding(cardView, cardView, compView, ivRecentBlog,
                tvRecentBlogDate, tvRecentBlogTitle);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
