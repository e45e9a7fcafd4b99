/*
 * View binding for a loading placeholder screen. It holds a constraint-layout root, an inner
 * constraint layout, a placeholder image and a shimmer frame layout, all given by the caller.
 * getRoot returns the outer root, not shimmerContainer.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerLoadingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout shimmerContainer;

    @NonNull
    public final ImageView placeholderImage;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    public ShimmerLoadingBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout shimmerContainer, @NonNull ImageView placeholderImage,
            @NonNull ShimmerFrameLayout shimmerLayout) {
        this.rootLayout = rootLayout;
        this.shimmerContainer = shimmerContainer;
        this.placeholderImage = placeholderImage;
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
