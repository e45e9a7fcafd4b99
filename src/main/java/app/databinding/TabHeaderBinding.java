/*
 * View binding for a header built from one of two layouts. Variant 1 has a RelativeLayout root and
 * groups with a TextView action, and variant 0 has a ConstraintLayout root and groups with a
 * button action. The fields are typed as ViewGroup and View so one class can hold either layout,
 * and the constructor used fixes variant.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.button.AMSButtonView;

public final class TabHeaderBinding implements ViewBinding {
    // Tells which of the two layouts this binding was built for
    public final int variant;

    @NonNull
    public final ViewGroup rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ViewGroup leftGroup;

    @NonNull
    public final ViewGroup rightGroup;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View actionView;

    public TabHeaderBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView iconImage,
            @NonNull RelativeLayout leftGroup, @NonNull RelativeLayout rightGroup,
            @NonNull TextView titleText, @NonNull TextView actionView) {
        variant = 1;
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.leftGroup = leftGroup;
        this.rightGroup = rightGroup;
        this.titleText = titleText;
        this.actionView = actionView;
    }

    @Override
    @NonNull
    public View getRoot() {
        int variant = this.variant;
        ViewGroup rootLayout = this.rootLayout;
        switch (variant) {
            case 0:
                // The cast matches the root type that the variant 0 constructor accepts; it
                // changes only the static type.
                return (ConstraintLayout) rootLayout;
            default:
                // Only the two constructors set variant, to 0 or 1, so this branch always sees a
                // variant 1 RelativeLayout root.
                return (RelativeLayout) rootLayout;
        }
    }

    /**
     * The compiler picks this overload by argument types, starting with the ConstraintLayout root.
     * Its parameters come in a different order from the variant 1 constructor.
     */
    public TabHeaderBinding(@NonNull ConstraintLayout rootLayout, @NonNull AMSButtonView actionView,
            @NonNull ConstraintLayout leftGroup, @NonNull ImageView iconImage,
            @NonNull ConstraintLayout rightGroup, @NonNull TextView titleText) {
        variant = 0;
        this.rootLayout = rootLayout;
        this.actionView = actionView;
        this.leftGroup = leftGroup;
        this.iconImage = iconImage;
        this.rightGroup = rightGroup;
        this.titleText = titleText;
    }
}
