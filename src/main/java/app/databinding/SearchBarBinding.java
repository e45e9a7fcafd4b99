/*
 * Data binding for a search bar layout whose root is a RelativeLayout holding a left icon, a text
 * view and an end icon, with no layout variables. The public constructor maps the views first, so
 * the private constructor can pass slot 0 to BaseRelativeBinding as contentLayout. It then stores
 * this binding on the view and requests a first rebind, which only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.melririo.android.R;

public final class SearchBarBinding extends BaseRelativeBinding  {

    /**
     * Slot 0 is the root and the three ids take slots 1 to 3, which is why mapViews asks for 4
     * slots.
     */
    public static final SparseIntArray viewIdIndex;
    static {
        viewIdIndex = new SparseIntArray();
            viewIdIndex.put(R.id.iv_search_left, 1);
            viewIdIndex.put(R.id.tv_search, 2);
            viewIdIndex.put(R.id.iv_search_end, 3);
    }

    /**
     * -1 keeps hasPendingBindings true until executeBindings writes 0.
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

    public SearchBarBinding(@NonNull DataBindingComponent bindingContext, @NonNull View view) {
        this(bindingContext, view, mapViews(view));
    }

    private SearchBarBinding(DataBindingComponent bindingContext, View view, Object[] bindings) {
        // Slot 0 is the root RelativeLayout, and it becomes contentLayout in the base class.
        super(bindingContext, view, (RelativeLayout) bindings[0]);
        final ImageView ivSearchEnd = (ImageView) bindings[3];
        final ImageView ivSearchLeft = (ImageView) bindings[1];
        final TextView tvSearch = (TextView) bindings[2];
        // contentLayout is the root from slot 0, so its tag is cleared before this binding is
        // stored on the view.
        this.contentLayout.setTag(null);
            view.setTag(R.id.dataBinding, this);
        synchronized(this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Collects the layout's views before the superclass constructor needs them
    private static Object[] mapViews(View view) {
        Object[] bindings = mapBindings(null, view, 4, null, viewIdIndex);
        return bindings;
    }
}
