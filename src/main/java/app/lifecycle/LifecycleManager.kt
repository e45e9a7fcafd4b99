/*
 * Exposes app context, current activity, foreground state and the OneSignal entry action, with add
 * and remove pairs for activity and focus handlers. Suspend waits pause a coroutine until an
 * activity or system conditions are ready.
 */
package app.lifecycle

import android.app.Activity
import android.content.Context
import com.onesignal.core.internal.application.AppEntryAction as EntryState
import com.onesignal.core.internal.application.IActivityLifecycleHandler as ActivityLifecycleHandler

interface LifecycleManager {

    val appContext: Context
    var entryState: EntryState
    val current: Activity?
    val isInForeground: Boolean

    fun addActivityLifecycleHandler(handler: ActivityLifecycleHandler)
    fun addApplicationLifecycleHandler(handler: FocusListener)
    suspend fun waitUntilActivityReady(): Boolean
    suspend fun waitUntilSystemConditionsAvailable(): Boolean
    fun removeActivityLifecycleHandler(handler: ActivityLifecycleHandler)
    fun removeApplicationLifecycleHandler(handler: FocusListener)
}
