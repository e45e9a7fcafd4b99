package app.checkout;

import android.os.Bundle;

/**
 * Mode 0 opens TransactionFragment with the result flag.
 */
public final class TokenRefreshRunnable implements Runnable {
    public final int mode;
    public final Object owner;
    public final boolean success;

    public TokenRefreshRunnable(int mode, Object owner, boolean success) {
        this.mode = mode;
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                PaymentsFragment paymentsFragment = (PaymentsFragment) owner;
                TransactionFragment newInstance = new TransactionFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_success", this.success);
                newInstance.setArguments(bundle);
                paymentsFragment.showFragment(newInstance);
                return;
            default:
                // The other modes were Firebase Installations' own token refresh (its internals, merged
                // into this class by the shrinker); the app never posts them.
                return;
        }
    }
}
