/*
 * Data binding for the home layout, with no layout variables. The public constructor maps the
 * views in mapViews and hands the array to a private constructor. That constructor passes the
 * typed views to HomeBaseBinding, stores this binding on the view and requests a first rebind.
 * executeBindings only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.appmysite.baselibrary.bottombar.AMSBottomBarView;
import com.appmysite.baselibrary.viewFragment.AMSViewFragment;

public final class HomeBinding extends HomeBaseBinding  {

    /**
     * Slots 1 to 3 take the home container, bottom bar and all-apps icon ids, and slot 0 is the
     * root.
     */
    public static final SparseIntArray viewIdIndex;
    static {
        viewIdIndex = new SparseIntArray();
            viewIdIndex.put(app.melririo.android.R.id.home_container, 1);
            viewIdIndex.put(app.melririo.android.R.id.ams_bottom_bar, 2);
            viewIdIndex.put(app.melririo.android.R.id.iv_all_apps, 3);
    }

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

    public HomeBinding(@NonNull DataBindingComponent bindingContext, @NonNull View view) {
        // Java needs the this() call first, so the views are mapped inside its argument expression
        // before any constructor body runs.
        this(bindingContext, view, mapViews(view));
    }

    private HomeBinding(DataBindingComponent bindingContext, View view, Object[] bindings) {
        // The casts follow viewIdIndex: slot 2 is the bottom bar, slot 1 the view fragment, slot 3
        // the icon and slot 0 the root.
        super(bindingContext, view, (AMSBottomBarView) bindings[2], (AMSViewFragment) bindings[1], (ImageView) bindings[3], (ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
            view.setTag(app.melririo.android.R.id.dataBinding, this);
        synchronized(this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Collects the layout's views before the superclass constructor needs them
    private static Object[] mapViews(View view) {
        // 4 slots: the root plus three ids. The binding component passed here is null, not the one
        // the constructor received.
        Object[] bindings = mapBindings(null, view, 4, null, viewIdIndex);
        return bindings;
    }
}
