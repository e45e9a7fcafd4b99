/*
 * Routes a compound button's checked change to one of three targets picked by the mode given at
 * construction. Modes 0 and 1 treat the stored object as a one-argument callback and pass it the
 * new state as the text "true" or "false". Any other mode treats it as a Chip and forwards the
 * button and state to the listener in that chip's field, and skips the call when none is set.
 */
package app.checkout;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import kotlin.jvm.functions.Function1;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object formInstance;

    public CheckedChangeListener(int mode, Object formInstance) {
        this.mode = mode;
        this.formInstance = formInstance;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (mode) {
            case 0:
                // The mode and the object's type must match; a callback stored with a Chip mode,
                // or the reverse, fails with a ClassCastException at the first change.
                Function1 onDataInput = (Function1) formInstance;
                onDataInput.invoke(String.valueOf(checked));
                return;
            case 1:
                Function1 onCheckedDataInput = (Function1) formInstance;
                onCheckedDataInput.invoke(String.valueOf(checked));
                return;
            default:
                Chip chip = (Chip) formInstance;
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.y;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(button, checked);
                }
                return;
        }
    }
}
