/*
 * Data binding for an app row layout that carries both a list form and a grid form of an app, and
 * declares no layout variables. The constructor maps the layout's views through viewIdIndex,
 * stores this binding on the view, sets the single dirty bit and requests a rebind.
 * executeBindings then only clears dirtyFlags, since nothing is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.melririo.android.R;

public final class AppListGridBinding extends BaseListBinding  {

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the root, as
     * the constructor's cast shows, so the ids start at 1.
     */
    public static final SparseIntArray viewIdIndex;
    static {
        viewIdIndex = new SparseIntArray();
            viewIdIndex.put(R.id.cl_list_view, 1);
            viewIdIndex.put(R.id.iv_list_logo, 2);
            viewIdIndex.put(R.id.tv_app_name_list, 3);
            viewIdIndex.put(R.id.tv_app_id, 4);
            viewIdIndex.put(R.id.tv_technology, 5);
            viewIdIndex.put(R.id.cl_grid_view, 6);
            viewIdIndex.put(R.id.iv_grid_logo, 7);
            viewIdIndex.put(R.id.tv_app_name_grid, 8);
    }

    /**
     * -1 sets every bit, so hasPendingBindings reports true from construction until
     * executeBindings writes 0.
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
        // There are no observable fields, so a change is never handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no layout variables, so every variable id is refused by returning false.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public AppListGridBinding(@NonNull DataBindingComponent bindingContext, @NonNull View view) {
        super(bindingContext, view);
        final ConstraintLayout clGridView;
        final ConstraintLayout clListView;
        final ImageView ivGridLogo;
        final ImageView ivListLogo;
        final TextView tvAppId;
        final TextView tvAppNameGrid;
        final TextView tvAppNameList;
        final TextView tvTechnology;
        final ConstraintLayout rootLayout;
        // 9 slots: the root in slot 0 plus the eight ids in viewIdIndex.
        final Object[] bindings = mapBindings(bindingContext, view, 9, null, viewIdIndex);
        clGridView = (ConstraintLayout) bindings[6];
        clListView = (ConstraintLayout) bindings[1];
        ivGridLogo = (ImageView) bindings[7];
        ivListLogo = (ImageView) bindings[2];
        tvAppId = (TextView) bindings[4];
        tvAppNameGrid = (TextView) bindings[8];
        tvAppNameList = (TextView) bindings[3];
        tvTechnology = (TextView) bindings[5];
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's own tag, then stores this binding on the view under R.id.dataBinding.
        rootLayout.setTag(null);
            view.setTag(R.id.dataBinding, this);
        synchronized(this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
