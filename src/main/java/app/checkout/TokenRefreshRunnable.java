package app.checkout;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashSet;

/**
 * Mode 0 opens TransactionFragment with the result flag. Other modes refresh the entry held by a
 * zc.c_2 owner.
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
                zc.c_2 installation = (zc.c_2) owner;
                boolean forceRefresh = this.success;
                Object lock = zc.c_2.m;
                bd.a_2 installationEntry;
                // The read holds both the static lock m and the lock returned by j0.r2_2.e. That
                // second lock can be null. The finally block releases it even if the read throws.
                synchronized (lock) {
                    wb.e_2 app = installation.a;
                    app.a();
                    j0.r2_2 processLock = j0.r2_2.e(app.a);
                    try {
                        installationEntry = installation.c.c();
                    } finally {
                        if (processLock != null) {
                            processLock.j();
                        }
                    }
                }
                bd.a_2 updatedEntry;
                try {
                    int status = installationEntry.f();
                    // Status 5 or 3 goes through e(). Other statuses go through b() only when
                    // forced or when d.b() returns true; otherwise nothing is written.
                    if (status != 5 && installationEntry.f() != 3) {
                        if (!forceRefresh && !installation.d.b(installationEntry)) {
                            return;
                        }
                        updatedEntry = installation.b(installationEntry);
                    } else {
                        updatedEntry = installation.e(installationEntry);
                    }
                } catch (zc.e_2 exception) {
                    installation.f(exception);
                    return;
                }
                // The write-back takes the same two locks as the read.
                synchronized (lock) {
                    wb.e_2 app = installation.a;
                    app.a();
                    j0.r2_2 processLock = j0.r2_2.e(app.a);
                    try {
                        installation.c.b(updatedEntry);
                    } finally {
                        if (processLock != null) {
                            processLock.j();
                        }
                    }
                }
                synchronized (installation) {
                    // Listeners run only when the set is non-empty and field b actually changed.
                    if (installation.k.size() != 0 && !TextUtils.equals(installationEntry.b, updatedEntry.b)) {
                        for (ad.a_2 listener : (HashSet<ad.a_2>) installation.k) {
                            listener.a();
                        }
                    }
                }
                // Status 4 stores b in j under the instance monitor, the same monitor that guards
                // the listener set.
                if (updatedEntry.f() == 4) {
                    String authToken = updatedEntry.b;
                    synchronized (installation) {
                        installation.j = authToken;
                    }
                }
                // Status 5 ends as a zc.e_2 failure. A c value of 1 or 2 ends as an IOException.
                // Anything else goes to g().
                if (updatedEntry.f() == 5) {
                    installation.f(new zc.e_2());
                } else {
                    int entryStatus = updatedEntry.c;
                    if (entryStatus == 2 || entryStatus == 1) {
                        installation.f(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                    } else {
                        installation.g(updatedEntry);
                    }
                }
                return;
        }
    }
}
