/*
 * Bundles twenty-two unrelated deferred actions behind one Runnable, in the same way as
 * DispatchRunnable: each instance stores a type code with two operands, and run() switches on the
 * code, casts the operands and performs that single action. Codes 0 to 9 and 11 to 21 have their
 * own cases; 10 and any other unlisted code fall to the default, which handles the transaction
 * entry of a Sentry scope cache. Cases 1, 4 and 7 lock the object whose state they read and
 * change, so the check and the update happen as one step. WebSocket sends queued by
 * DispatchRunnable arrive here as code 13.
 */
package tasks;

import android.database.SQLException;
import android.view.View;

import androidx.appcompat.widget.s1_2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.checkout.HomeFragment;
import app.tiles.TileClickDetector;
import app.tiles.TileClickListener;

import channelmanager.ManagedChannel;

import collections.IterableMap;

import components.LazySet;

import com.appmysite.baselibrary.composeview.AmsComposeView;
import com.onesignal.core.activities.PermissionsActivity;

import concurrent.ScheduledTaskFuture;

import connection.ConnectionEventListener;
import connection.ConnectionState;
import connection.ConnectionStateChange;

import constraints.ConstraintListener;

import crashreports.ReportQueue;

import futures.BaseFuture;

import inject.Provider;

import io.sentry.d0_2;
import io.sentry.k0_2;
import io.sentry.l0_2;
import io.sentry.n2_2;
import io.sentry.protocol.o_2;
import io.sentry.r2_2;
import io.sentry.z1_2;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import kotlinjvm.Intrinsics;

import kotlinlib.Unit;

import listenable.ListenableFuture;

import logging.Logger2;

import reportmodel.CrashReport;

import roomdb.MultiInstanceClient;
import roomdb.TableTracker;

import subscription.ChannelEventListener;

import trackers.StateTracker;

import transport.Priority;
import transport.Transport;

import transportruntime.TransportContext;
import transportruntime.TransportImpl;
import transportruntime.TransportRuntime;

import websocket.WebSocketConnection;

import workerutil.TrackingWorkerLog;

import workfutures.SettableWorkFuture;

import wsengine.WebSocketImpl;

public final class MultiTaskRunnable implements Runnable {

    public final int type;
    public final Object first;
    public final Object second;


    /**
     * The argument order is (first, type, second), the same as DispatchRunnable.
     */
    public MultiTaskRunnable(Object first, int type, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Used for cases whose first operand is a string, such as 13 with its message. It fills the
     * same fields as the other constructor; only the argument order differs.
     */
    public MultiTaskRunnable(int type, String str, Object second) {
        this.type = type;
        this.second = second;
        this.first = str;
    }


    @Override
    public final void run() {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            case 0:
                String location = (String) first;
                PolicyViolation violation = (PolicyViolation) second;
                Intrinsics.checkNotNullParameter(violation, "$violation");
                // Logs the location where PENALTY_DEATH applied and then throws the violation
                // itself, so the thread running this task ends with that exception.
                Logger2.log("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + location, violation);
                throw violation;
            case 1:
                MultiInstanceClient client = (MultiInstanceClient) first;
                String[] tables = (String[]) second;
                int callbackId = MultiInstanceClient.Callback.ID;
                Intrinsics.checkNotNullParameter(client, "this$0");
                Intrinsics.checkNotNullParameter(tables, "$tables");
                TableTracker tracker = client.invalidationTracker;
                // Copies the table names so observers receive their own array rather than the
                // caller's.
                String[] tableNames = (String[]) Arrays.copyOf(tables, tables.length);
                tracker.getClass();
                Intrinsics.checkNotNullParameter(tableNames, "tables");
                // Holds the observer map's lock for the whole walk. Every registered observer is
                // notified about the given tables, except RemoteObserver entries, which are
                // skipped.
                synchronized (tracker.observerMap) {
                    Iterator<Map.Entry<TableTracker.Observer, TableTracker.ObserverWrapper>> it = tracker.observerMap.iterator();
                    while (((IterableMap.EntryIterator) it).hasNext()) {
                        Map.Entry next = (Map.Entry) ((IterableMap.EntryIterator) it).next();
                        Intrinsics.checkNotNullExpressionValue(next, "(observer, wrapper)");
                        TableTracker.Observer key = (TableTracker.Observer) next.getKey();
                        TableTracker.ObserverWrapper value = (TableTracker.ObserverWrapper) next.getValue();
                        key.getClass();
                        if (!(key instanceof MultiInstanceClient.RemoteObserver)) {
                            value.notifyByTableNames(tableNames);
                        }
                    }
                    Unit unit = Unit.INSTANCE;
                }
                return;
            case 2:
                Runnable command = (Runnable) first;
                androidx.activity.e_2.e(second);
                Intrinsics.checkNotNullParameter(command, "$command");
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 3:
                final List listeners = (List) first;
                final StateTracker stateTracker = (StateTracker) second;
                Intrinsics.checkNotNullParameter(listeners, "$listenersList");
                Intrinsics.checkNotNullParameter(stateTracker, "this$0");
                // Sends the tracker's current state to the listeners in the passed list, in list
                // order; only listeners in that list are called.
                Iterator listenerIterator = listeners.iterator();
                while (listenerIterator.hasNext()) {
                    ((ConstraintListener) listenerIterator.next()).onConstraintChanged(stateTracker.currentState);
                }
                return;
            case 4:
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) first;
                ListenableFuture innerFuture = (ListenableFuture) second;
                Intrinsics.checkNotNullParameter(worker, "this$0");
                Intrinsics.checkNotNullParameter(innerFuture, "$innerFuture");
                // The check of worker.s and the update of worker.t happen together under worker.r.
                // When s is true, t is set to a new c_2.a_2.b_2 value and innerFuture is ignored;
                // otherwise t follows innerFuture through setFuture.
                synchronized (worker.r) {
                    if (worker.s) {
                        SettableWorkFuture<androidx.work.c_2.a_2> future = worker.t;
                        Intrinsics.checkNotNullExpressionValue(future, "future");
                        String tag = TrackingWorkerLog.TAG;
                        future.set(new androidx.work.c_2.a_2.b_2());
                    } else {
                        worker.t.setFuture(innerFuture);
                    }
                    Unit unit2 = Unit.INSTANCE;
                }
                return;
            case 5:
                AmsComposeView composeView = (AmsComposeView) first;
                HomeFragment homeFragment = (HomeFragment) second;
                int index = HomeFragment.initialIndex;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                View recentLayout = homeFragment.recentProductsLayoutParent;
                // Same as DispatchRunnable case 2, but takes its height from the recently-added
                // products layout; a null field is reported as mRecentlyAddedProductLayoutParent.
                if (recentLayout != null) {
                    composeView.setMinimumHeight(recentLayout.getHeight());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mRecentlyAddedProductLayoutParent");
                    throw null;
                }
            case 6:
                TileClickDetector detector = (TileClickDetector) first;
                View clickedView = (View) second;
                Intrinsics.checkNotNullParameter(detector, "this$0");
                // Decides by the recorded click count: two or more clicks give one onDoubleClick,
                // exactly one gives onSingleClick, and zero calls nothing. For example, a count of
                // 3 calls only onDoubleClick. The count is then reset to 0 so the next tap starts
                // counting afresh.
                if (detector.clickCount >= 2) {
                    TileClickListener doubleClickListener = detector.listener;
                    Intrinsics.checkNotNull(doubleClickListener);
                    doubleClickListener.onDoubleClick(clickedView);
                }
                if (detector.clickCount == 1) {
                    TileClickListener singleClickListener = detector.listener;
                    Intrinsics.checkNotNull(singleClickListener);
                    singleClickListener.onSingleClick(clickedView);
                }
                detector.clickCount = 0;
                return;
            case 7:
                LazySet lazySet = (LazySet) first;
                Provider provider = (Provider) second;
                synchronized (lazySet) {
                    // While values is still null, the provider is only queued in providers. Once
                    // values exists, the provider is resolved at once with get() and its result
                    // added. The lock keeps the null check and the add together.
                    if (lazySet.values == null) {
                        lazySet.providers.add(provider);
                    } else {
                        lazySet.values.add(provider.get());
                    }
                }
                return;
            case 8:
                Runnable task = (Runnable) first;
                ScheduledTaskFuture.Resolver resolver = (ScheduledTaskFuture.Resolver) second;
                try {
                    task.run();
                    ScheduledTaskFuture future = ((ScheduledTaskFuture.DefaultResolver) resolver).this$0;
                    future.getClass();
                    // Completes the future with a null result.
                    Object nullValue = BaseFuture.NULL_VALUE;
                    // The compare-and-set succeeds only if the future holds no value yet, and only
                    // then does complete() run. A future that was already cancelled or failed
                    // keeps its outcome. Unlike DispatchRunnable case 5, an Exception here is
                    // handed to the resolver and not rethrown.
                    if (BaseFuture.ATOMIC_HELPER.casValue(future, null, nullValue)) {
                        BaseFuture.complete(future);
                    }
                } catch (Exception e) {
                    ((ScheduledTaskFuture.DefaultResolver) resolver).setException(e);
                }
                return;
            case 9:
                ReportQueue reportQueue = (ReportQueue) first;
                CountDownLatch latch = (CountDownLatch) second;
                reportQueue.getClass();
                try {
                    Transport<CrashReport> transport = reportQueue.transport;
                    Priority priority = Priority.HIGHEST;
                    // The context can only be read from a TransportImpl; any other Transport
                    // raises IllegalArgumentException, which this try does not catch.
                    if (!(transport instanceof TransportImpl)) {
                        throw new IllegalArgumentException("Expected instance of TransportImpl.");
                    }
                    TransportContext transportContext = ((TransportImpl) transport).transportContext.withPriority(priority);
                    TransportRuntime.getInstance().uploader.logAndUpdateState(transportContext, 1);
                } catch (SQLException unused) {
                }
                // Reached after the upload attempt whether it succeeded or hit an SQLException, so
                // a thread waiting on the latch is released in both cases.
                latch.countDown();
                return;
            case 11:
                PermissionsActivity.a((int[]) first, (PermissionsActivity) second);
                return;
            case 12:
                ManagedChannel failedChannel = (ManagedChannel) first;
                Throwable error = (Exception) second;
                ChannelEventListener eventListener = (ChannelEventListener) failedChannel.getEventListener();
                error.getMessage();
                // Tells the failed channel's listener through onSubscriptionFailed; the error
                // itself is not passed to the listener.
                eventListener.onSubscriptionFailed();
                return;
            case 13:
                WebSocketConnection socketConnection = (WebSocketConnection) second;
                String message = (String) first;
                Logger logger = WebSocketConnection.log;
                socketConnection.getClass();
                try {
                    // Sends only while CONNECTED: the engine's draft turns the message into
                    // frames, and createFrames is told whether engine.role equals 1. In any other
                    // state, every listener gets an error naming the current state and nothing is
                    // sent.
                    if (socketConnection.state == ConnectionState.CONNECTED) {
                        WebSocketImpl engine = socketConnection.client.engine;
                        if (message == null) {
                            engine.getClass();
                            throw new IllegalArgumentException("Cannot send 'null' data to a WebSocketImpl.");
                        }
                        engine.send(engine.draft.createFrames(message, engine.role == 1));
                    } else {
                        socketConnection.sendErrorToAllListeners("Cannot send a message while in " + socketConnection.state + " state", null, null);
                    }
                    return;
                } catch (Exception e2) {
                    socketConnection.sendErrorToAllListeners(s1_2.d("An exception occurred while sending message [", message, "]"), null, e2);
                    return;
                }
            case 14:
                ConnectionEventListener connectionListener = (ConnectionEventListener) first;
                ConnectionStateChange stateChange = (ConnectionStateChange) second;
                Logger logger2 = WebSocketConnection.log;
                // Delivers the state change to one listener; callers create one task per listener.
                connectionListener.onConnectionStateChange(stateChange);
                return;
            case 15:
                ((io.sentry.j_2) first).f((l0_2) second);
                return;
            case 16:
                ((d0_2) first).a(((r2_2) second).getFlushTimeoutMillis());
                return;
            case 17:
                io.sentry.android.okhttp.a_2 okHttpEvent = (io.sentry.android.okhttp.a_2) first;
                z1_2 timestamp = (z1_2) second;
                Intrinsics.checkNotNullParameter(okHttpEvent, "this$0");
                Intrinsics.checkNotNullParameter(timestamp, "$timestamp");
                // When okHttpEvent.h is already true, nothing further is done.
                if (okHttpEvent.h.get()) {
                    return;
                }
                // b is called unless at least one value in c has f() false while e is non-null
                // with f() true. For example, all values true gives b; one value false and e null
                // gives b; one value false and e true returns. An empty c counts as all true.
                Collection<k0_2> values = okHttpEvent.c.values();
                boolean rootFinished = true;
                boolean allFinished = true;
                if (!(values instanceof Collection) || !values.isEmpty()) {
                    Iterator<k0_2> it3 = values.iterator();
                    while (true) {
                        if (it3.hasNext()) {
                            if (!it3.next().f()) {
                                allFinished = false;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (!allFinished) {
                    k0_2 rootSpan = okHttpEvent.e;
                    if (rootSpan == null || !rootSpan.f()) {
                        rootFinished = false;
                    }
                    if (rootFinished) {
                        return;
                    }
                }
                io.sentry.android.okhttp.a_2.b(okHttpEvent, timestamp, null, 2);
                return;
            case 18:
                io.sentry.cache.f_2 optionsObserver = (io.sentry.cache.f_2) second;
                String proguardUuid = (String) first;
                // A null UUID goes to b_2.a with the .options-cache folder; otherwise the
                // observer's i writes it under proguard-uuid.json.
                if (proguardUuid == null) {
                    io.sentry.cache.b_2.a(optionsObserver.a, ".options-cache", "proguard-uuid.json");
                    return;
                } else {
                    optionsObserver.i(proguardUuid, "proguard-uuid.json");
                    return;
                }
            case 19:
                io.sentry.cache.f_2 sdkObserver = (io.sentry.cache.f_2) first;
                o_2 sdkVersion = (o_2) second;
                // Same null split as case 18, for sdk-version.json.
                if (sdkVersion == null) {
                    io.sentry.cache.b_2.a(sdkObserver.a, ".options-cache", "sdk-version.json");
                    return;
                } else {
                    sdkObserver.i(sdkVersion, "sdk-version.json");
                    return;
                }
            case 20:
                io.sentry.cache.f_2 taskObserver = (io.sentry.cache.f_2) first;
                Runnable serializationTask = (Runnable) second;
                taskObserver.getClass();
                // Runs the serialization task and catches every Throwable, logging it at ERROR
                // through the observer's a, so a failed write never escapes this thread.
                try {
                    serializationTask.run();
                    return;
                } catch (Throwable th2) {
                    taskObserver.a.getLogger().c(n2_2.ERROR, "Serialization task failed", th2);
                    return;
                }
            case 21:
                io.sentry.cache.g_2 breadcrumbObserver = (io.sentry.cache.g_2) first;
                Collection breadcrumbs = (Collection) second;
                // Passes the breadcrumb collection, unfiltered, to b_2.d for .scope-cache and
                // breadcrumbs.json.
                io.sentry.cache.b_2.d(breadcrumbObserver.a, breadcrumbs, ".scope-cache", "breadcrumbs.json");
                return;
            default:
                io.sentry.cache.g_2 transactionObserver = (io.sentry.cache.g_2) second;
                String transaction = (String) first;
                // Reached for 10 and every other unlisted code. A null transaction goes to b_2.a
                // and a non-null one to b_2.d, both for .scope-cache and transaction.json.
                if (transaction == null) {
                    io.sentry.cache.b_2.a(transactionObserver.a, ".scope-cache", "transaction.json");
                    return;
                } else {
                    io.sentry.cache.b_2.d(transactionObserver.a, transaction, ".scope-cache", "transaction.json");
                    return;
                }
        }
    }
}
