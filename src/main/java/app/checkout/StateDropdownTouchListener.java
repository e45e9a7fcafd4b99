/*
 * Opens a state drop-down when its field is touched and decides whether the touch is consumed.
 * Mode 0 uses the billing form's binding to show its state list, then returns the current value of
 * a shared boolean holder. Any other mode shows the stored AutoCompleteTextView's list and
 * consults the editor's view model. It lets the touch through only when the states pair holds a
 * non-empty country key and a null or empty state collection.
 */
package app.checkout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import app.databinding.FormScreenBinding;
import app.melririo.android.network.models.countries.State;
import app.viewmodel.FieldEditorViewModel;

import java.util.Collection;

import kotlin.jvm.internal.Ref;

public final class StateDropdownTouchListener implements View.OnTouchListener {
    public final int mode;
    /**
     * Its meaning depends on mode: a BillingDetailsFragment for mode 0, otherwise the
     * AutoCompleteTextView.
     */
    public final Object optionalParameter;
    /**
     * For mode 0 a Ref.BooleanRef, otherwise the CheckoutFieldEditorFragment whose view model
     * supplies the states.
     */
    public final Object formInstance;

    public StateDropdownTouchListener(Object optionalParameter, int mode, Object formInstance) {
        this.mode = mode;
        this.optionalParameter = optionalParameter;
        this.formInstance = formInstance;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                BillingDetailsFragment billingFragment = (BillingDetailsFragment) optionalParameter;
                Ref.BooleanRef disableStateFieldKeyboard = (Ref.BooleanRef) formInstance;
                ((FormScreenBinding) billingFragment.getBinding()).languageDropdown.requestFocus();
                ((FormScreenBinding) billingFragment.getBinding()).languageDropdown.showDropDown();
                // The holder is read on every touch, so code that changes it later changes whether
                // later touches are consumed; true blocks the keyboard and other default handling.
                return disableStateFieldKeyboard.element;
            default:
                AutoCompleteTextView dropdown = (AutoCompleteTextView) optionalParameter;
                CheckoutFieldEditorFragment editorFragment = (CheckoutFieldEditorFragment) formInstance;
                dropdown.requestFocus();
                dropdown.showDropDown();
                // The pair's second element is read as text, and only its length matters here.
                int length = ((CharSequence) ((FieldEditorViewModel) editorFragment.getViewModel()).getStatesForCountry().getSecond()).length();
                boolean z = false;
                // Let the touch through when a country is set but it has no states
                if (length != 0) {
                    // The first element is the state collection for that country.
                    Collection<State> states = (Collection<State>) ((FieldEditorViewModel) editorFragment.getViewModel()).getStatesForCountry().getFirst();
                    if (states == null || states.isEmpty()) {
                        return z;
                    }
                }
                // Reached when the key is empty or states exist; for example, an empty key returns
                // true whatever the collection holds.
                return true;
        }
    }
}
