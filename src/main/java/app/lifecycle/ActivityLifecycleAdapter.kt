/*
 * Gives no-op bodies for both OneSignal activity lifecycle callbacks, so subclasses override only
 * what they need.
 */
package app.lifecycle

import android.app.Activity
import com.onesignal.core.internal.application.IActivityLifecycleHandler as ActivityLifecycleHandler

open class ActivityLifecycleAdapter :
    ActivityLifecycleHandler {

    override fun onActivityAvailable(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
}
