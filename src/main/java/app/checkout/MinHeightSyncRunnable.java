/*
 * Gives a compose view a minimum height equal to a RelativeLayout's height at the moment it runs;
 * both branches of the mode switch are identical.
 */
package app.checkout;

import android.widget.RelativeLayout;

import com.appmysite.baselibrary.composeview.AmsComposeView;

public final class MinHeightSyncRunnable implements Runnable {
    public final int mode;
    public final AmsComposeView view;
    public final RelativeLayout layout;

    public MinHeightSyncRunnable(AmsComposeView ams, RelativeLayout relativeLayout, int i) {
        this.mode = i;
        this.view = ams;
        this.layout = relativeLayout;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Running before layout reads a height of 0, which sets no useful minimum.
                this.view.setMinimumHeight(this.layout.getHeight());
                return;
            default:
                this.view.setMinimumHeight(this.layout.getHeight());
                return;
        }
    }
}
