/*
 * Opens a drop-down list as soon as its field is touched, with the target picked by mode. Mode 0
 * reaches the country drop-down through the billing form's view binding. Any other mode uses the
 * stored AutoCompleteTextView directly. Both branches focus the field before showing the list.
 */
package app.checkout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import app.databinding.FormScreenBinding;

public final class DropdownTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object formInstance;

    public DropdownTouchListener(int mode, Object formInstance) {
        this.mode = mode;
        this.formInstance = formInstance;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                BillingDetailsFragment billingFragment = (BillingDetailsFragment) formInstance;
                ((FormScreenBinding) billingFragment.getBinding()).countryDropdown.requestFocus();
                ((FormScreenBinding) billingFragment.getBinding()).countryDropdown.showDropDown();
                // Returning true consumes the touch, so the field's own touch handling, such as
                // placing the cursor, does not run.
                return true;
            default:
                AutoCompleteTextView languageDropdown = (AutoCompleteTextView) formInstance;
                languageDropdown.requestFocus();
                languageDropdown.showDropDown();
                return true;
        }
    }
}
