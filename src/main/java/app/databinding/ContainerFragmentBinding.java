/*
 * Data binding for a layout whose root holds one container frame, with no layout variables. The
 * constructor maps the views, stores this binding on the view and requests a first rebind, which
 * only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.melririo.android.R;

public final class ContainerFragmentBinding extends AbstractViewBinding  {

    /**
     * The container id takes slot 1, and slot 0 is the root.
     */
    public static final SparseIntArray viewIdIndex;
    static {
        viewIdIndex = new SparseIntArray();
            viewIdIndex.put(R.id.container, 1);
    }

    /**
     * -1 marks every bit dirty, so hasPendingBindings is true until a rebind clears it.
     */
    public long dirtyFlags = -1L;

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public ContainerFragmentBinding(@NonNull DataBindingComponent bindingContext, @NonNull View view) {
        super(bindingContext, view);
        final FrameLayout container;
        final ConstraintLayout rootLayout;
        // 2 slots: the root and the container.
        final Object[] bindings = mapBindings(bindingContext, view, 2, null, viewIdIndex);
        container = (FrameLayout) bindings[1];
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
            view.setTag(R.id.dataBinding, this);
        synchronized(this) {
            this.dirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which sets dirtyFlags to 0 so that hasPendingBindings turns
        // false.
        requestRebind();
    }
}
