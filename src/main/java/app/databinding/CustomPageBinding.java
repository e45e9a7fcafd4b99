/*
 * View binding for a page layout with a constraint-layout root, a custom page list and a
 * placeholder image. It is built either from its three views directly or by bind, which finds the
 * two children by id under the given root and stops at the first one it cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.melririo.android.R;

import com.appmysite.baselibrary.custompages.AMSCustomPageListView;

public final class CustomPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AMSCustomPageListView pageList;

    @NonNull
    public final ImageView placeholderImage;

    public CustomPageBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AMSCustomPageListView pageList, @NonNull ImageView placeholderImage) {
        this.rootLayout = rootLayout;
        this.pageList = pageList;
        this.placeholderImage = placeholderImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /** Finds each view by id; the first one missing is named in the exception. */
    @NonNull
    public static CustomPageBinding bind(@NonNull View rootView) {
        AMSCustomPageListView pageList = ViewBindings.findChildViewById(rootView, R.id.ams_page_list_view);
        if (pageList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ams_page_list_view));
        }
        // The view with id iv_timeout becomes placeholderImage.
        ImageView ivTimeout = ViewBindings.findChildViewById(rootView, R.id.iv_timeout);
        if (ivTimeout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_timeout));
        }
        // The cast throws ClassCastException when rootView is not a ConstraintLayout.
        return new CustomPageBinding((ConstraintLayout) rootView, pageList, ivTimeout);
    }
}
