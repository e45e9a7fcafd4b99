/*
 * Posted as a Runnable, gives a compose view a minimum height equal to a RelativeLayout's current
 * height. All three branches of the mode switch do the same thing, so the mode does not change the
 * result.
 */
package app.checkout;

import android.view.View;
import android.widget.RelativeLayout;

import com.appmysite.baselibrary.composeview.AmsComposeView;

public final class MinHeightRunnable implements Runnable {
    public final int mode;
    public final AmsComposeView view;
    public final RelativeLayout layout;

    public MinHeightRunnable(AmsComposeView amsComposeView, RelativeLayout relativeLayout, int i) {
        this.mode = i;
        this.view = amsComposeView;
        this.layout = relativeLayout;
    }

    @Override
    public final void run() {
        int i = mode;
        View view = this.layout;
        View view2 = this.view;
        switch (i) {
            case 0:
                // The height is read when the runnable runs, not when it is built, and getHeight
                // is 0 until the layout has been laid out.
                view2.setMinimumHeight(view.getHeight());
                return;
            case 1:
                view2.setMinimumHeight(view.getHeight());
                return;
            default:
                view2.setMinimumHeight(view.getHeight());
                return;
        }
    }
}
