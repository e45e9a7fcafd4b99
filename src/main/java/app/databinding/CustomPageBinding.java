package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.custompages.AMSCustomPageListView;

/**
 * Binds a custom page: a ConstraintLayout root holding the page list view and a placeholder image,
 * all set once at construction.
 */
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
}
