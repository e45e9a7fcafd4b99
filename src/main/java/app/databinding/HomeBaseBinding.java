/*
 * Abstract data binding base for the home layout. It holds the bottom bar, view fragment, home
 * icon and root constraint layout, all supplied by the subclass from its mapped views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.appmysite.baselibrary.bottombar.AMSBottomBarView;
import com.appmysite.baselibrary.viewFragment.AMSViewFragment;

public abstract class HomeBaseBinding extends ViewDataBinding {
    @NonNull
    public final AMSBottomBarView bottomBar;

    @NonNull
    public final AMSViewFragment viewFragment;

    @NonNull
    public final ImageView homeIcon;

    @NonNull
    public final ConstraintLayout rootLayout;

    public static final int defaultIndex = 0;

    public HomeBaseBinding(Object component, View container, AMSBottomBarView bottomBar,
            AMSViewFragment viewFragment, ImageView homeIcon, ConstraintLayout rootLayout) {
        // 0 tells ViewDataBinding that there are no observable fields to track.
        super(component, container, 0);
        this.bottomBar = bottomBar;
        this.viewFragment = viewFragment;
        this.homeIcon = homeIcon;
        this.rootLayout = rootLayout;
    }
}
