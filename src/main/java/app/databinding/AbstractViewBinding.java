/*
 * Abstract ViewDataBinding base that passes the component and root through, with zero observed
 * fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractViewBinding extends ViewDataBinding {
    public AbstractViewBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
