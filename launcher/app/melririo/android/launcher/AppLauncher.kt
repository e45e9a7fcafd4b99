package app.melririo.android.launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * Starts the program for a person: the stand-in backend on 127.0.0.1, then MainActivity under
 * Robolectric, the app's host here, pointed at the backend by settings (ApiConfig's base URLs and
 * the launch extras MainActivity reads). Commands on standard input:
 *   tap <visible text or view id>[ #n] | type <view id or hint> <text, or stars for a rating bar>
 *   | scroll <up|down> | back | quit
 * `#n` picks the n-th match on the screen. `type` takes the longest start of the rest of the line
 * that names a shown field (its id, or the hint an empty one shows, which may have spaces:
 * `type First name Jane`); the remainder is the text. Taps and typing reach the top window (a
 * dialog or a sheet, when one shows). After each step it prints the texts of each window shown
 * (an empty field's hint as `hint: <hint>`, a web view's address as `web page: <url>`, to open in
 * a browser here), the newest toast, and which app an intent for another app asks for, and writes
 * target/screenshots/live.png. When no activity is left, the app has closed, and so does this.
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
        println("app started against ${backend.baseUrl}; commands: tap <text|id>[ #n] | type <id|hint> <text|stars> | scroll <up|down> | back | quit")
        settle()
        show()
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            val p = line.split(" ")
            try {
                when (p[0]) {
                    "" -> continue
                    "quit" -> break
                    "tap" -> find(line.substringAfter(" ")).let { v -> clickable(v).performClick() }
                    "type" -> {
                        // The field is the longest start of the rest that names a shown one (by id or hint); what follows is the text.
                        val k = (p.size downTo 2).firstOrNull { n ->
                            runCatching { find(p.subList(1, n).joinToString(" ")).let { it is EditText || it is RatingBar } }.getOrDefault(false)
                        } ?: 2
                        val text = p.drop(k).joinToString(" ")
                        when (val v = find(p.subList(1, k).joinToString(" "))) {
                            is RatingBar -> v.rating = text.toFloat()
                            else -> (v as EditText).setText(text)
                        }
                    }
                    "scroll" -> scrollables(root()).forEach { it.scrollBy(0, if (p.getOrElse(1) { "down" } == "up") -600 else 600) }
                    "back" -> for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) root().dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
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
        val component = intent.component ?: intent.resolveActivity(RuntimeEnvironment.getApplication().packageManager)
        if (component == null) {
            // On a device another app would open (dialer, mail, browser, share) and this one stays.
            @Suppress("DEPRECATION") val asked = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: intent
            println("another app is asked for: ${listOfNotNull(asked.action, asked.dataString, asked.getStringExtra(Intent.EXTRA_TEXT)).joinToString(" ")}")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<Activity>
        // NEW_TASK with CLEAR_TASK: the activities already in the task are finished first.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) activities.onEach { it.get().finish(); it.close() }.clear()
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
            if (activities.isEmpty()) {
                println("no activity is left: the app has closed")
                System.exit(0)
            }
            if (!current().window.decorView.isShown) activities.last().resume()
        }
    }

    /** The current activity's window, then the dialogs and sheets shown over it, the top one last. */
    private fun windows(): List<View> {
        val global = ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance")
        val all = ReflectionHelpers.getField<List<View>>(global, "mViews")
        val decor = current().window.decorView
        return listOf(decor) + all.drop(all.indexOf(decor) + 1).filter { it.isShown }
    }

    /** The top window: taps, typing and back go to it. */
    private fun root(): View = windows().last()

    private fun show() {
        val windows = windows()
        val bmp = Bitmap.createBitmap(maxOf(windows[0].width, 1), maxOf(windows[0].height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (w in windows) {
            // Where the window manager would place it: a dialog at its gravity, centred by default.
            val at = Rect().also { Gravity.apply((w.layoutParams as WindowManager.LayoutParams).gravity, w.width, w.height, Rect(0, 0, bmp.width, bmp.height), it) }
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            w.draw(canvas)
            canvas.restore()
        }
        File("target/screenshots").mkdirs()
        File("target/screenshots/live.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        if (ShadowToast.shownToastCount() > toasts) println("toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        for (w in windows) {
            println(if (w == windows[0]) "---- ${current().javaClass.simpleName}" else "---- over it: a dialog or sheet")
            texts(w).forEach(::println)
        }
    }

    private var toasts = 0

    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v.isShown && v is TextView && v.text.isNotBlank()) out += "${idName(v)}: ${v.text}"
        if (v.isShown && v is EditText && v.text.isBlank() && hint(v) != null) out += "${idName(v)}: hint: ${hint(v)}"
        if (v.isShown && v is WebView) shadowOf(v).lastLoadedUrl?.let { out += "web page: $it" }
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** A field's hint: its own, or the one its TextInputLayout shows for it. */
    private fun hint(v: EditText): String? =
        (v.hint ?: generateSequence(v.parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull()?.hint)?.toString()

    /** The shown view in the top window whose id, text or (a field's) hint is [key]; `key #n` picks the n-th of them. */
    private fun find(key: String): View {
        val n = Regex("(.*) #(\\d+)").matchEntire(key)?.groupValues
        return matches(root(), n?.get(1) ?: key).getOrNull((n?.get(2)?.toInt() ?: 1) - 1) ?: error("not on screen: $key")
    }

    private fun matches(v: View, key: String, out: MutableList<View> = mutableListOf()): List<View> {
        if (v.isShown && (idName(v) == key || (v is TextView && v.text.toString() == key) || (v is EditText && hint(v) == key))) out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) matches(v.getChildAt(i), key, out)
        return out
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
