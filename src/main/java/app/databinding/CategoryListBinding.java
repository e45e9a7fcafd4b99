/*
 * View binding that pairs a frame-layout root with the custom category list view. The caller
 * supplies both views, nothing is looked up here, and getRoot returns the frame layout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.custompages.AMSCustomCategoryListView;

public final class CategoryListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final AMSCustomCategoryListView categoryList;

    public CategoryListBinding(@NonNull FrameLayout rootLayout,
            @NonNull AMSCustomCategoryListView categoryList) {
        this.rootLayout = rootLayout;
        this.categoryList = categoryList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
