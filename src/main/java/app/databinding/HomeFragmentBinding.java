package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binds fragment_home: a RelativeLayout root with the title bar, the section container, the social
 * icons, the ad slots, the shimmer placeholder and the pull-to-refresh layout.
 */
public final class HomeFragmentBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AMSTitleBar amsTitleBar;

    @NonNull
    public final ImageView ivFacebook;

    @NonNull
    public final ImageView ivGoogle;

    @NonNull
    public final ImageView ivInstagram;

    @NonNull
    public final ImageView ivLinkedin;

    @NonNull
    public final ImageView ivPinterest;

    @NonNull
    public final ImageView ivTimeout;

    @NonNull
    public final ImageView ivTumblr;

    @NonNull
    public final ImageView ivTwitter;

    @NonNull
    public final ImageView ivYoutube;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final LinearLayout llSocialIcons;

    @NonNull
    public final RelativeLayout rlAdBottom;

    @NonNull
    public final RelativeLayout rlAdTop;

    @NonNull
    public final ShimmerFrameLayout shimmerViewContainer;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    public HomeFragmentBinding(@NonNull RelativeLayout rootView,
            @NonNull AMSTitleBar amsTitleBar,
            @NonNull ImageView ivFacebook,
            @NonNull ImageView ivGoogle,
            @NonNull ImageView ivInstagram,
            @NonNull ImageView ivLinkedin,
            @NonNull ImageView ivPinterest,
            @NonNull ImageView ivTimeout,
            @NonNull ImageView ivTumblr,
            @NonNull ImageView ivTwitter,
            @NonNull ImageView ivYoutube,
            @NonNull LinearLayout llContainer,
            @NonNull LinearLayout llSocialIcons,
            @NonNull RelativeLayout rlAdBottom,
            @NonNull RelativeLayout rlAdTop,
            @NonNull ShimmerFrameLayout shimmerViewContainer,
            @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.amsTitleBar = amsTitleBar;
        this.ivFacebook = ivFacebook;
        this.ivGoogle = ivGoogle;
        this.ivInstagram = ivInstagram;
        this.ivLinkedin = ivLinkedin;
        this.ivPinterest = ivPinterest;
        this.ivTimeout = ivTimeout;
        this.ivTumblr = ivTumblr;
        this.ivTwitter = ivTwitter;
        this.ivYoutube = ivYoutube;
        this.llContainer = llContainer;
        this.llSocialIcons = llSocialIcons;
        this.rlAdBottom = rlAdBottom;
        this.rlAdTop = rlAdTop;
        this.shimmerViewContainer = shimmerViewContainer;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
