package app.melririo.android

import android.view.View
import android.widget.EditText
import app.data.AppDataStore
import app.melririo.android.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account and checkout jobs as a customer does them, against the stand-in backend (AppHost). */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /** Types [text] into the shown field with view id [id]. */
    private fun AppHost.type(id: Int, text: String) {
        until { shown(id) != null }
        shown(id)!!.setText(text)
    }

    private fun AppHost.shown(id: Int, root: View = activity.window.decorView): EditText? = when {
        root is EditText && root.id == id && root.isShown -> root
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shown(id, root.getChildAt(it)) }
        else -> null
    }

    private fun AppHost.logIn(email: String, password: String) {
        until { activity is HomeActivity && view("Account") != null }
        tap("Account")
        tap("Login")
        type(R.id.et_email, email)
        tap("Continue")
        type(R.id.et_password, password)
        tap("Continue")
    }

    @Test
    fun aCustomerLogsInWithEmailAndPassword() {
        AppHost().start().use { host ->
            host.logIn("jane@example.com", "secret123")
            host.until { AppDataStore.getUserProfile(host.activity)?.email == "jane@example.com" }
            host.until { host.view("Hi Jane Doe!") != null && host.view("Logout") != null }
        }
    }
}
