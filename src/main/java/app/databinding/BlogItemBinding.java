package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Binds layout_item_blog_banner: the root LinearLayout is also the clickable llBlog.
 */
public final class BlogItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBlog;

  @NonNull
  public final LinearLayout llBlog;

  @NonNull
  public final TextView tvBlogDate;

  @NonNull
  public final TextView tvBlogTitle;

  public BlogItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBlog,
      @NonNull LinearLayout llBlog, @NonNull TextView tvBlogDate, @NonNull TextView tvBlogTitle) {
    this.rootView = rootView;
    this.ivBlog = ivBlog;
    this.llBlog = llBlog;
    this.tvBlogDate = tvBlogDate;
    this.tvBlogTitle = tvBlogTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
