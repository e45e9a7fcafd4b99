/*
 * View binding for a login form layout. It holds a frame-layout root plus a submit button, a plain
 * card and two material cards, an email and a password field with their input layouts and groups,
 * three images, six text views, a progress bar, linear and relative layouts, and two plain divider
 * views. The constructor takes all twenty-six views and stores each in the final field of the same
 * name. getRoot returns the frame layout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.button.AMSButtonView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginFormBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final AMSButtonView submitButton;

    @NonNull
    public final CardView cardContainer;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextInputEditText passwordInput;

    /**
     * Group is a ConstraintLayout helper that applies visibility to every view it references
     * together, so hiding emailGroup hides each view listed in it.
     */
    @NonNull
    public final Group emailGroup;

    @NonNull
    public final Group passwordGroup;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * These are MaterialCardView fields, unlike cardContainer above, which is a plain CardView.
     */
    @NonNull
    public final MaterialCardView topCard;

    @NonNull
    public final MaterialCardView bottomCard;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final RelativeLayout footerLayout;

    /**
     * The two input layouts share their name stems with emailInput and passwordInput above.
     */
    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView helperText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView hintText;

    /**
     * These are typed as plain View, so only View methods such as setVisibility are reachable
     * without a cast.
     */
    @NonNull
    public final View dividerA;

    @NonNull
    public final View dividerB;

    public LoginFormBinding(@NonNull FrameLayout rootLayout,
            @NonNull AMSButtonView submitButton, @NonNull CardView cardContainer,
            @NonNull TextInputEditText emailInput, @NonNull TextInputEditText passwordInput,
            @NonNull Group emailGroup, @NonNull Group passwordGroup, @NonNull ImageView logoImage,
            @NonNull ImageView iconImage, @NonNull ImageView arrowImage,
            @NonNull LinearLayout contentLayout, @NonNull MaterialCardView topCard,
            @NonNull MaterialCardView bottomCard, @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout footerLayout,
            @NonNull TextInputLayout emailLayout, @NonNull TextInputLayout passwordLayout,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView errorText,
            @NonNull TextView helperText, @NonNull TextView labelText, @NonNull TextView hintText,
            @NonNull View dividerA, @NonNull View dividerB) {
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.cardContainer = cardContainer;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.emailGroup = emailGroup;
        this.passwordGroup = passwordGroup;
        this.logoImage = logoImage;
        this.iconImage = iconImage;
        this.arrowImage = arrowImage;
        this.contentLayout = contentLayout;
        this.topCard = topCard;
        this.bottomCard = bottomCard;
        this.progressBar = progressBar;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.errorText = errorText;
        this.helperText = helperText;
        this.labelText = labelText;
        this.hintText = hintText;
        this.dividerA = dividerA;
        this.dividerB = dividerB;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the frame layout that was passed first to the constructor.
        return rootLayout;
    }
}
