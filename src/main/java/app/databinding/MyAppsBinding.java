/*
 * View binding pairing a constraint-layout root with the custom my-apps view. The caller supplies
 * both views, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.myapp.AMSMyAppsView;

public final class MyAppsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AMSMyAppsView myAppsView;

    public MyAppsBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AMSMyAppsView myAppsView) {
        this.rootLayout = rootLayout;
        this.myAppsView = myAppsView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The same object the constructor received as its first argument.
        return rootLayout;
    }
}
