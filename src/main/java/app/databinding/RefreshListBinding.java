/*
 * View binding for a pull-to-refresh list screen. It holds a frame-layout root with a title bar,
 * four icons, a progress bar, a recycler view, a swipe-refresh layout and two relative layouts
 * named for the empty and loading states. The caller passes all eleven views, and getRoot returns
 * the root frame layout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;

public final class RefreshListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * emptyState and loadingState are ordinary RelativeLayouts; which one shows is left to the
     * caller, through their visibility.
     */
    @NonNull
    public final RelativeLayout emptyState;

    @NonNull
    public final RelativeLayout loadingState;

    @NonNull
    public final AMSTitleBar titleBar;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final ImageView menuIcon;

    @NonNull
    public final ImageView shareIcon;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * SwipeRefreshLayout reports a pull through its listener and keeps its spinner showing until
     * setRefreshing(false) is called.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public RefreshListBinding(@NonNull FrameLayout rootLayout,
            @NonNull RelativeLayout emptyState, @NonNull RelativeLayout loadingState,
            @NonNull AMSTitleBar titleBar, @NonNull ImageView backIcon,
            @NonNull ImageView menuIcon, @NonNull ImageView shareIcon,
            @NonNull ImageView searchIcon, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.emptyState = emptyState;
        this.loadingState = loadingState;
        this.titleBar = titleBar;
        this.backIcon = backIcon;
        this.menuIcon = menuIcon;
        this.shareIcon = shareIcon;
        this.searchIcon = searchIcon;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The same frame layout the constructor received first.
        return rootLayout;
    }
}
