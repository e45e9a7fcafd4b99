/*
 * View binding for a form screen. It holds a frame-layout root, a title bar, a submit button, a
 * progress bar, nine text input fields with nine TextInputLayout fields, and two dropdowns. The
 * constructor takes all twenty-four views and stores each, without checks, in the final field of
 * the same name. getRoot returns the frame layout.
 */
package app.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormScreenBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final AMSButtonView submitButton;

    @NonNull
    public final AMSTitleBar titleBar;

    /**
     * The nine edit-text fields from here on share their name stems with the nine TextInputLayout
     * fields further down: name, email, phone, address, city, state, zip, note and extra.
     */
    @NonNull
    public final TextInputEditText nameInput;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextInputEditText phoneInput;

    @NonNull
    public final TextInputEditText addressInput;

    @NonNull
    public final TextInputEditText cityInput;

    @NonNull
    public final TextInputEditText stateInput;

    @NonNull
    public final TextInputEditText zipInput;

    @NonNull
    public final TextInputEditText noteInput;

    @NonNull
    public final TextInputEditText extraInput;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * The TextInputLayout fields follow the same stem order as the edit texts above, so nameLayout
     * pairs by name with nameInput, and so on through extraLayout.
     */
    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputLayout phoneLayout;

    @NonNull
    public final TextInputLayout addressLayout;

    @NonNull
    public final TextInputLayout cityLayout;

    @NonNull
    public final TextInputLayout stateLayout;

    @NonNull
    public final TextInputLayout zipLayout;

    @NonNull
    public final TextInputLayout noteLayout;

    @NonNull
    public final TextInputLayout extraLayout;

    /**
     * Two AutoCompleteTextView fields, with no matching layout field.
     */
    @NonNull
    public final AutoCompleteTextView countryDropdown;

    @NonNull
    public final AutoCompleteTextView languageDropdown;

    public FormScreenBinding(@NonNull FrameLayout rootLayout,
            @NonNull AMSButtonView submitButton, @NonNull AMSTitleBar titleBar,
            @NonNull TextInputEditText nameInput, @NonNull TextInputEditText emailInput,
            @NonNull TextInputEditText phoneInput, @NonNull TextInputEditText addressInput,
            @NonNull TextInputEditText cityInput, @NonNull TextInputEditText stateInput,
            @NonNull TextInputEditText zipInput, @NonNull TextInputEditText noteInput,
            @NonNull TextInputEditText extraInput, @NonNull ProgressBar progressBar,
            @NonNull TextInputLayout nameLayout, @NonNull TextInputLayout emailLayout,
            @NonNull TextInputLayout phoneLayout, @NonNull TextInputLayout addressLayout,
            @NonNull TextInputLayout cityLayout, @NonNull TextInputLayout stateLayout,
            @NonNull TextInputLayout zipLayout, @NonNull TextInputLayout noteLayout,
            @NonNull TextInputLayout extraLayout, @NonNull AutoCompleteTextView countryDropdown,
            @NonNull AutoCompleteTextView languageDropdown) {
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.titleBar = titleBar;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.cityInput = cityInput;
        this.stateInput = stateInput;
        this.zipInput = zipInput;
        this.noteInput = noteInput;
        this.extraInput = extraInput;
        this.progressBar = progressBar;
        this.nameLayout = nameLayout;
        this.emailLayout = emailLayout;
        this.phoneLayout = phoneLayout;
        this.addressLayout = addressLayout;
        this.cityLayout = cityLayout;
        this.stateLayout = stateLayout;
        this.zipLayout = zipLayout;
        this.noteLayout = noteLayout;
        this.extraLayout = extraLayout;
        this.countryDropdown = countryDropdown;
        this.languageDropdown = languageDropdown;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the frame layout that was passed first to the constructor.
        return rootLayout;
    }
}
