/*
 * When a dialog button is pressed, stops the payments screen's three timers and then applies the
 * stored left title-bar button to that screen.
 */
package app.checkout;

import android.content.DialogInterface;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;

public final class LeftButtonClickListener implements DialogInterface.OnClickListener {
    public final PaymentsFragment owner;
    public final AMSTitleBar.LeftButton leftButton;

    public LeftButtonClickListener(PaymentsFragment fragment, AMSTitleBar.LeftButton titleBarButton) {
        this.owner = fragment;
        this.leftButton = titleBarButton;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PaymentsFragment owner = this.owner;
        AMSTitleBar.LeftButton leftButton = this.leftButton;
        // The which-button argument is ignored, so every button of the dialog takes this path; all
        // three timers are cancelled before the title bar is changed.
        owner.fetchRetryTimer.cancel();
        owner.redirectCountdown.cancel();
        owner.redirectTimer.cancel();
        owner.setTitleBarButton(leftButton, owner);
    }
}
