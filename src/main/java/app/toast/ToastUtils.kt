package app.toast

import android.content.Context
import android.widget.Toast

/**
 * Builds the app's toasts; the caller shows them.
 */
object ToastUtils {
    @JvmStatic
    @JvmOverloads
    fun makeText(context: Context, message: CharSequence?, duration: Int = Toast.LENGTH_SHORT): Toast =
        Toast.makeText(context, message, duration)
}
