package app.melririo.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.config.ApiConfig
import app.melririo.android.ui.activities.HomeActivity
import app.melririo.android.ui.activities.MainActivity
import backend.StubBackend
import com.google.gson.JsonObject
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts the app as its host would: the stand-in backend, ApiConfig's base URLs pointed at it,
 * MainActivity with the launch extras it reads, then each activity the app starts.
 */
class AppHost(seed: JsonObject = StubBackend.readSeed()) : AutoCloseable {
    val backend = StubBackend(0, seed).start()
    private val activities = mutableListOf<ActivityController<out Activity>>()
    val activity: Activity get() = activities.last().get()

    /** The screen HomeActivity shows (the fragment in its container), if HomeActivity is on top. */
    val screen: Fragment?
        get() = (activity as? HomeActivity)?.supportFragmentManager?.findFragmentById(R.id.home_fragment_container)

    fun start(): AppHost = apply {
        ApiConfig.wordpressBaseUrl = backend.baseUrl
        ApiConfig.wordpressV2BaseUrl = backend.baseUrl
        ApiConfig.wordpressUrl = backend.baseUrl + "/"
        ApiConfig.wordpressV2Url = backend.baseUrl + "/"
        ApiConfig.adminApiUrl = backend.baseUrl + "/api/"
        launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("AmsClientID", "local-client").putExtra("AmsClientSecret", "local-secret")
            .putExtra("AMSEnvironment", "local"))
    }

    private fun launch(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        activities += Robolectric.buildActivity(type, intent).setup()
    }

    /** Runs the main looper (and lets the network threads work) until [done] holds. */
    fun until(seconds: Long = 60, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out on ${activity.javaClass.simpleName}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let(::launch)
        }
    }

    /** The shown view whose text is [text], on the screen on top. */
    fun view(text: String, root: View = activity.window.decorView): View? = when {
        root is TextView && root.isShown && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { view(text, root.getChildAt(it)) }
        else -> null
    }

    /** Waits for the view showing [text], then clicks it (or the nearest parent that listens). */
    fun tap(text: String) {
        until { view(text) != null }
        var target: View = view(text)!!
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        target.performClick()
    }

    /** The texts shown under [root]. */
    fun texts(root: View = activity.window.decorView): List<String> = when {
        root is TextView && root.isShown -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    override fun close() = backend.stop()
}
