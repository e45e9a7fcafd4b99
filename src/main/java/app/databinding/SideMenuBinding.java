/*
 * View binding holding a constraint-layout root, the custom side-menu view and a progress bar, all
 * passed to the constructor; getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.sidemenu.AMSSideMenuView;

public final class SideMenuBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AMSSideMenuView sideMenu;

    @NonNull
    public final ProgressBar progressBar;

    public SideMenuBinding(@NonNull ConstraintLayout rootLayout, @NonNull AMSSideMenuView sideMenu,
            @NonNull ProgressBar progressBar) {
        this.rootLayout = rootLayout;
        this.sideMenu = sideMenu;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The same object the constructor received as its first argument.
        return rootLayout;
    }
}
