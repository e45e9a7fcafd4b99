package app.lifecycle

import android.app.Activity

/**
 * No-op defaults, so subclasses override only the callbacks they need.
 */
open class ActivityLifecycleAdapter :
    ActivityLifecycleHandler {

    override fun onActivityAvailable(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
}
