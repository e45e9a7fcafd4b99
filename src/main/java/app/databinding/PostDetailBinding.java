/*
 * View binding for a post detail screen. It holds a frame-layout root, a title bar, a nested
 * TabHeaderBinding for the header, an action button, a custom post list, a nested scroll view, a
 * tab layout and a pager, three web views, three recycler views, two rating bars, images, text
 * views, and linear and relative layouts. All forty-six references arrive through the single
 * constructor, and each is stored unchanged in a final field. The header arrives as a binding
 * rather than a view. getRoot returns the root frame layout.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.tabs.TabLayout;

public final class PostDetailBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final AMSTitleBar titleBar;

    /**
     * This field holds another binding, not a view. Its own getRoot gives the header's root, which
     * is a ConstraintLayout or a RelativeLayout depending on the TabHeaderBinding variant.
     */
    @NonNull
    public final TabHeaderBinding headerLayout;

    @NonNull
    public final AMSButtonView actionButton;

    /**
     * infoLayout and detailsLayout are plain LinearLayouts like the seven from ratingLayout to
     * footerLayout below; only their names tell them apart.
     */
    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final LinearLayout detailsLayout;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final ImageView thumbImage;

    @NonNull
    public final LinearLayout ratingLayout;

    @NonNull
    public final LinearLayout tagsLayout;

    @NonNull
    public final LinearLayout commentsLayout;

    @NonNull
    public final LinearLayout reviewsLayout;

    @NonNull
    public final LinearLayout galleryLayout;

    @NonNull
    public final LinearLayout relatedLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AMSPostListView postList;

    /**
     * ratingBar and userRatingBar are two separate RatingBar views; nothing here links their
     * values.
     */
    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final RatingBar userRatingBar;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final RelativeLayout bottomBar;

    /**
     * Three RecyclerView fields. Nothing here attaches an adapter to them, so whoever uses this
     * binding supplies one.
     */
    @NonNull
    public final RecyclerView imageList;

    @NonNull
    public final RecyclerView commentList;

    @NonNull
    public final RecyclerView relatedList;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView authorText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView categoryText;

    @NonNull
    public final TextView viewsText;

    @NonNull
    public final TextView likesText;

    @NonNull
    public final TextView commentsCountText;

    @NonNull
    public final TextView shareText;

    @NonNull
    public final TextView priceText;

    /**
     * divider, separator, overlay, shadow and spacer are plain View fields, usable through View
     * methods such as setVisibility without a cast.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final View separator;

    /**
     * ViewPager2 shows pages only once it has an adapter, and tabLayout is not connected to it in
     * this class.
     */
    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final View overlay;

    @NonNull
    public final View shadow;

    @NonNull
    public final View spacer;

    /**
     * Three separate WebView fields, each loaded independently by whoever uses this binding.
     */
    @NonNull
    public final WebView descriptionWeb;

    @NonNull
    public final WebView reviewWeb;

    @NonNull
    public final WebView footerWeb;

    /**
     * The header parameter is stored in headerLayout, the only parameter whose name differs from
     * its field. All the others map one-to-one by name, in declaration order.
     */
    public PostDetailBinding(@NonNull FrameLayout rootLayout, @NonNull AMSTitleBar titleBar,
            @NonNull TabHeaderBinding header, @NonNull AMSButtonView actionButton,
            @NonNull LinearLayout infoLayout, @NonNull LinearLayout detailsLayout,
            @NonNull ImageView coverImage, @NonNull ImageView avatarImage,
            @NonNull ImageView badgeImage, @NonNull ImageView thumbImage,
            @NonNull LinearLayout ratingLayout, @NonNull LinearLayout tagsLayout,
            @NonNull LinearLayout commentsLayout, @NonNull LinearLayout reviewsLayout,
            @NonNull LinearLayout galleryLayout, @NonNull LinearLayout relatedLayout,
            @NonNull LinearLayout footerLayout, @NonNull NestedScrollView scrollView,
            @NonNull AMSPostListView postList, @NonNull RatingBar ratingBar,
            @NonNull RatingBar userRatingBar, @NonNull RelativeLayout topBar,
            @NonNull RelativeLayout bottomBar, @NonNull RecyclerView imageList,
            @NonNull RecyclerView commentList, @NonNull RecyclerView relatedList,
            @NonNull TabLayout tabLayout, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView authorText, @NonNull TextView dateText,
            @NonNull TextView categoryText, @NonNull TextView viewsText,
            @NonNull TextView likesText, @NonNull TextView commentsCountText,
            @NonNull TextView shareText, @NonNull TextView priceText, @NonNull View divider,
            @NonNull View separator, @NonNull ViewPager2 pager, @NonNull View overlay,
            @NonNull View shadow, @NonNull View spacer, @NonNull WebView descriptionWeb,
            @NonNull WebView reviewWeb, @NonNull WebView footerWeb) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.headerLayout = header;
        this.actionButton = actionButton;
        this.infoLayout = infoLayout;
        this.detailsLayout = detailsLayout;
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.thumbImage = thumbImage;
        this.ratingLayout = ratingLayout;
        this.tagsLayout = tagsLayout;
        this.commentsLayout = commentsLayout;
        this.reviewsLayout = reviewsLayout;
        this.galleryLayout = galleryLayout;
        this.relatedLayout = relatedLayout;
        this.footerLayout = footerLayout;
        this.scrollView = scrollView;
        this.postList = postList;
        this.ratingBar = ratingBar;
        this.userRatingBar = userRatingBar;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.imageList = imageList;
        this.commentList = commentList;
        this.relatedList = relatedList;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.authorText = authorText;
        this.dateText = dateText;
        this.categoryText = categoryText;
        this.viewsText = viewsText;
        this.likesText = likesText;
        this.commentsCountText = commentsCountText;
        this.shareText = shareText;
        this.priceText = priceText;
        this.divider = divider;
        this.separator = separator;
        this.pager = pager;
        this.overlay = overlay;
        this.shadow = shadow;
        this.spacer = spacer;
        this.descriptionWeb = descriptionWeb;
        this.reviewWeb = reviewWeb;
        this.footerWeb = footerWeb;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the frame layout, not the header binding's root.
        return rootLayout;
    }
}
