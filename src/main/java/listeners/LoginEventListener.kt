package listeners

import android.app.Service
import android.content.Intent
import app.melririo.android.ui.activities.AuthActivity
import com.google.gson.JsonParser
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import prefs.AppPrefs

/**
 * Receives the admin sign-in made in the browser on the device's channel: keeps the admin token,
 * closes the connection and the service, and opens the apps list (AuthActivity shows it once a
 * token is stored).
 */
class LoginEventListener(val service: Service, val pusher: Pusher) : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        val token = JsonParser.parseString(event.data).asJsonObject.get("token")?.asString ?: return
        AppPrefs.adminToken = token
        AppPrefs.putString(service, "admin_token", token)
        pusher.disconnect()
        service.startActivity(Intent(service, AuthActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        service.stopSelf()
    }
}
