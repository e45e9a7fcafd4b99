/*
 * Abstract ViewDataBinding base for list bindings, passing component and root with zero observed
 * fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseListBinding extends ViewDataBinding {
    public BaseListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
