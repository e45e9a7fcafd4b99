/*
 * Packs one of eleven unrelated deferred actions into a single Runnable: the constructor stores a
 * type code with two operands, and run() switches on the code, casts both operands to the types
 * that case expects and performs that one action. Codes 1 to 10 each have their own case, and
 * every other code, including 0 and negatives, falls to the default, which handles the trace entry
 * of a Sentry scope cache. Instances share no state; each case touches only the objects it was
 * handed. The caller must pair each code with operands of the matching types, or run() fails with
 * a ClassCastException. Case 8 does not send anything itself: it queues a MultiTaskRunnable of
 * type 13, which does the send on the connection's event thread.
 */
package tasks;

import android.app.job.JobParameters;
import android.view.Choreographer;
import android.view.View;

import app.checkout.GalleryFragment;
import app.checkout.HomeFragment;
import app.databinding.ImageClickListener;

import app.melririo.android.network.models.productDetail.ProductDetailsImageModel;

import channelmanager.ChannelManager;
import channelmanager.ManagedChannel;

import completion.TaskCompletionSource;

import components.AbstractComponentTracker;

import concurrent.ScheduledTaskFuture;

import connection.ConnectionState;

import com.appmysite.baselibrary.composeview.AmsComposeView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import inject.Deferred;
import inject.Provider;

import io.sentry.n2_2;
import io.sentry.r2_2;
import io.sentry.y2_2;

import kotlinjvm.Intrinsics;

import subscription.ChannelEvent;
import subscription.ChannelState;
import subscription.SubscriptionEventListener;

import websocket.WebSocketConnection;

public final class DispatchRunnable implements Runnable {

    /**
     * Picks the branch of run() and is fixed at construction, so one instance always performs the
     * same action.
     */
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * The argument order is (first, type, second), with the type code between the two operands.
     */
    public DispatchRunnable(Object first, int type, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            case 1:
                GalleryFragment galleryFragment = (GalleryFragment) first;
                ProductDetailsImageModel imageModel = (ProductDetailsImageModel) second;
                Intrinsics.checkNotNullParameter(galleryFragment, "this$0");
                int defaultIndex = GalleryFragment.DEFAULT_INDEX;
                ((ImageClickListener) galleryFragment.getBinding()).imagePager.setCurrentItem(imageModel.getSelectedImage());
                GalleryFragment.highlightImage(galleryFragment, imageModel.getSelectedImage(), galleryFragment.images);
                return;
            case 2:
                AmsComposeView composeView = (AmsComposeView) first;
                HomeFragment homeFragment = (HomeFragment) second;
                int index = HomeFragment.initialIndex;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                View cartLayoutParent = homeFragment.cartLayoutParent;
                // Copies the cart layout's current measured height into the compose view's minimum
                // height. If the cart layout field is still null, it reports mCartLayoutParent
                // through Intrinsics instead.
                if (cartLayoutParent != null) {
                    composeView.setMinimumHeight(cartLayoutParent.getHeight());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mCartLayoutParent");
                    throw null;
                }
            case 3:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) first;
                JobParameters jobParameters = (JobParameters) second;
                int serviceConstant = JobInfoSchedulerService.q;
                // Passing false for wantsReschedule tells the JobScheduler the work is done and
                // should not be retried for these parameters.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            case 4:
                AbstractComponentTracker tracker = (AbstractComponentTracker) first;
                Provider provider = (Provider) second;
                // The provider can be set only once; any value other than the NOT_PROVIDED
                // sentinel means provide() already ran, and a second call throws.
                if (tracker.provider != AbstractComponentTracker.NOT_PROVIDED) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.DeferredHandler handler = null;
                // Takes the pending handler and installs the provider in one locked step; the
                // handler is invoked only after the lock is released.
                synchronized (tracker) {
                    Deferred.DeferredHandler pending = tracker.handler;
                    tracker.handler = null;
                    tracker.provider = provider;
                    handler = pending;
                }
                handler.handle(provider);
                return;
            case 5:
                Runnable task = (Runnable) first;
                ScheduledTaskFuture.Resolver resolver = (ScheduledTaskFuture.Resolver) second;
                // On success nothing is completed here. An Exception is first handed to the
                // resolver so its future fails, then rethrown to the thread running this task.
                try {
                    task.run();
                    return;
                } catch (Exception e) {
                    ((ScheduledTaskFuture.DefaultResolver) resolver).setException(e);
                    throw e;
                }
            case 6:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) first;
                TaskCompletionSource completionSource = (TaskCompletionSource) second;
                com.google.firebase.messaging.a_2 messagingField = FirebaseMessaging.m;
                // getClass() only forces a NullPointerException when the instance is null.
                firebaseMessaging.getClass();
                try {
                    // Completes the task source with the value of a(); an Exception thrown by a()
                    // fails the source instead of escaping run().
                    completionSource.setResult(firebaseMessaging.a());
                    return;
                } catch (Exception e2) {
                    completionSource.setException(e2);
                    return;
                }
            case 7:
                ((SubscriptionEventListener) first).onEvent((ChannelEvent) second);
                return;
            case 8:
                ChannelManager channelManager = (ChannelManager) first;
                ManagedChannel channel = (ManagedChannel) second;
                // Acts only while the connection is CONNECTED; in any other state the channel is
                // left untouched. The channel becomes SUBSCRIBE_SENT as soon as the send is
                // queued, not when it completes. A failed send is reported by MultiTaskRunnable
                // type 13 to the connection's listeners.
                if (((WebSocketConnection) channelManager.connection).state == ConnectionState.CONNECTED) {
                    String message = channel.toSubscribeMessage();
                    WebSocketConnection connection = (WebSocketConnection) channelManager.connection;
                    connection.getClass();
                    connection.factory.queueOnEventThread(new MultiTaskRunnable(13, message, connection));
                    ChannelState subscribeSent = ChannelState.SUBSCRIBE_SENT;
                    channel.updateState(subscribeSent);
                    return;
                }
                return;
            case 9:
                io.sentry.android.core.internal.util.j_2 frameCollector = (io.sentry.android.core.internal.util.j_2) first;
                r2_2 options = (r2_2) second;
                frameCollector.getClass();
                try {
                    // Choreographer.getInstance() throws on a thread without a Looper. That
                    // Throwable is logged at ERROR instead of being propagated, so frame tracking
                    // is given up without crashing.
                    Choreographer.getInstance();
                    return;
                } catch (Throwable th) {
                    options.getLogger().c(n2_2.ERROR, "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.", th);
                    return;
                }
            case 10:
                io.sentry.cache.g_2 contextObserver = (io.sentry.cache.g_2) first;
                io.sentry.protocol.c_2 contexts = (io.sentry.protocol.c_2) second;
                // Passes the observer's a, the contexts and the folder and file names .scope-cache
                // and contexts.json to b_2.d.
                io.sentry.cache.b_2.d(contextObserver.a, contexts, ".scope-cache", "contexts.json");
                return;
            default:
                io.sentry.cache.g_2 traceObserver = (io.sentry.cache.g_2) first;
                y2_2 trace = (y2_2) second;
                // A null trace goes to b_2.a with only the folder and file names. A non-null one
                // goes to b_2.d together with the trace. Both use .scope-cache and trace.json.
                if (trace == null) {
                    io.sentry.cache.b_2.a(traceObserver.a, ".scope-cache", "trace.json");
                    return;
                } else {
                    io.sentry.cache.b_2.d(traceObserver.a, trace, ".scope-cache", "trace.json");
                    return;
                }
        }
    }
}
