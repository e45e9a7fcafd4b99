package app.melririo.android.launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.config.ApiConfig
import app.melririo.android.ui.activities.MainActivity
import backend.StubBackend
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController

/**
 * Starts the program for a person: the stand-in backend on 127.0.0.1, then MainActivity under
 * Robolectric, the app's host here, pointed at the backend by settings (ApiConfig's base URLs and
 * the launch extras MainActivity reads). Commands on standard input:
 *   tap <visible text or view id> | type <view id> <text> | scroll <up|down> | back | quit
 * After each step it prints the visible texts and writes target/screenshots/live.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }

    @Test
    fun run() {
        val backend = StubBackend(0).start()
        ApiConfig.wordpressBaseUrl = backend.baseUrl
        ApiConfig.wordpressV2BaseUrl = backend.baseUrl
        ApiConfig.wordpressUrl = backend.baseUrl + "/"
        ApiConfig.wordpressV2Url = backend.baseUrl + "/"
        ApiConfig.adminApiUrl = backend.baseUrl + "/api/"
        val intent = Intent(Intent.ACTION_MAIN).putExtra("AmsClientID", "local-client")
            .putExtra("AmsClientSecret", "local-secret").putExtra("AMSEnvironment", "local")
        launch(intent.setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        println("app started against ${backend.baseUrl}; commands: tap <text|id> | type <id> <text> | scroll <up|down> | back | quit")
        settle()
        show()
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            val p = line.split(" ", limit = 3)
            try {
                when (p[0]) {
                    "" -> continue
                    "quit" -> break
                    "tap" -> find(root(), line.substringAfter(" "))!!.let { v -> clickable(v).performClick() }
                    "type" -> (find(root(), p[1]) as EditText).setText(p.getOrElse(2) { "" })
                    "scroll" -> scrollables(root()).forEach { it.scrollBy(0, if (p.getOrElse(1) { "down" } == "up") -600 else 600) }
                    "back" -> (current() as ComponentActivity).onBackPressedDispatcher.onBackPressed()
                    else -> println("? $line")
                }
            } catch (e: Exception) {
                println("failed: $e")
            }
            settle()
            show()
        }
        backend.stop()
    }

    /** The host's part: the activities the app started, the newest on top. */
    private val activities = mutableListOf<ActivityController<out Activity>>()

    private fun launch(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        activities.lastOrNull()?.pause()?.stop()
        activities += Robolectric.buildActivity(type, intent).setup()
    }

    private fun current(): Activity = activities.last().get()

    /** Lets the app's work run (the main looper, the network calls on other threads), and starts
     * the activities it asks for; a finished activity gives way to the one below it. */
    private fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let(::launch)
            activities.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); activities -= it }
            if (activities.isEmpty()) System.exit(0)
            if (!current().window.decorView.isShown) activities.last().resume()
        }
    }

    private fun root(): View = current().window.decorView

    private fun show() {
        val root = root()
        val bmp = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File("target/screenshots").mkdirs()
        File("target/screenshots/live.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- ${current().javaClass.simpleName}")
        texts(root).forEach(::println)
    }

    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v.isShown && v is TextView && v.text.isNotBlank()) out += "${idName(v)}: ${v.text}"
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    private fun find(v: View, key: String): View? {
        if (v.isShown && (idName(v) == key || (v is TextView && v.text.toString() == key))) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), key)?.let { return it }
        return null
    }

    private fun clickable(v: View): View =
        if (v.hasOnClickListeners() || v.parent !is View) v else clickable(v.parent as View)

    private fun scrollables(v: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (v.isShown && (v is ScrollView || v is NestedScrollView || v is RecyclerView)) out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) scrollables(v.getChildAt(i), out)
        return out
    }

    private fun idName(v: View) =
        if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
}
