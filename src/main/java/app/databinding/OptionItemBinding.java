/*
 * View binding shared by two row layouts that differ in one child. Variant 1 stores a divider
 * view, and variant 0 stores an edit text in the same View-typed divider field. The constructor
 * used sets variant. inflate builds a variant 1 row by inflating the layout and finding its
 * children by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import app.melririo.android.R;

public final class OptionItemBinding implements ViewBinding {
    // Tells which of the two layouts this binding was built for
    public final int variant;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final TextView labelText;

    public OptionItemBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout actionLayout,
            @NonNull TextView labelText, @NonNull View divider) {
        variant = 1;
        this.rootLayout = rootLayout;
        this.actionLayout = actionLayout;
        this.labelText = labelText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Both variants have a LinearLayout root, so each variant falls to the default branch and
        // returns rootLayout.
        int variant = this.variant;
        LinearLayout rootLayout = this.rootLayout;
        switch (variant) {
            default:
                return rootLayout;
        }
    }

    public OptionItemBinding(@NonNull LinearLayout rootLayout, @NonNull EditText inputField,
            @NonNull LinearLayout actionLayout, @NonNull TextView labelText) {
        variant = 0;
        this.rootLayout = rootLayout;
        // The edit text is kept in the View-typed divider field, so for variant 0 a caller must
        // cast it back to EditText.
        this.divider = inputField;
        this.actionLayout = actionLayout;
        this.labelText = labelText;
    }

    /**
     * Inflates the page row layout_item_page as variant 1.
     */
    @NonNull
    public static OptionItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the root to parent only when attachToParent is
        // true; parent must be non-null in that case.
        View root = inflater.inflate(R.layout.layout_item_page, parent, false);
        if (attachToParent) parent.addView(root);
        // The children are found with findViewById, which returns null for an absent id. Unlike
        // CustomPageBinding.bind, no exception is raised here.
        return new OptionItemBinding((LinearLayout) root, (LinearLayout) root.findViewById(R.id.action_layout),
                (TextView) root.findViewById(R.id.label_text), root.findViewById(R.id.divider));
    }
}
