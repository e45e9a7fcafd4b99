/*
 * Abstract data binding base that also keeps a relative layout from its subclass; SearchBarBinding
 * passes its root slot here.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class BaseRelativeBinding extends ViewDataBinding {
    public final RelativeLayout contentLayout;

    public BaseRelativeBinding(Object bindingComponent, View root, RelativeLayout contentLayout) {
        super(bindingComponent, root, 0);
        this.contentLayout = contentLayout;
    }
}
