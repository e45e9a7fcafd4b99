/*
 * View binding holding a constraint-layout root, the custom page list view and a progress bar. The
 * caller passes all three views, and getRoot returns the root layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.custompages.AMSCustomPageListView;

public final class CustomPageListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AMSCustomPageListView pageList;

    @NonNull
    public final ProgressBar progressBar;

    public CustomPageListBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AMSCustomPageListView pageList, @NonNull ProgressBar progressBar) {
        this.rootLayout = rootLayout;
        this.pageList = pageList;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
