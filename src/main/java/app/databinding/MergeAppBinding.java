/*
 * View binding for a merge-app screen: a frame-layout root holding the custom merge-app view, a
 * title bar and a status text. The caller supplies all four views, and getRoot returns the root
 * frame layout passed first to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.mergeapp.AMSMergeAppView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

public final class MergeAppBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final AMSMergeAppView mergeAppView;

    @NonNull
    public final AMSTitleBar titleBar;

    @NonNull
    public final TextView statusText;

    public MergeAppBinding(@NonNull FrameLayout rootLayout, @NonNull AMSMergeAppView mergeAppView,
            @NonNull AMSTitleBar titleBar, @NonNull TextView statusText) {
        this.rootLayout = rootLayout;
        this.mergeAppView = mergeAppView;
        this.titleBar = titleBar;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
