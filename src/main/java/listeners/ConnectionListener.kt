package listeners

import com.pusher.client.Pusher
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionStateChange
import logging.Logger2

/**
 * Logs the state changes and errors of the sign-in service's Pusher connection.
 */
class ConnectionListener(val pusher: Pusher) : ConnectionEventListener {
    override fun onConnectionStateChange(change: ConnectionStateChange) {
        Logger2.log("Pusher", "State changed from ${change.previousState} to ${change.currentState}")
    }

    override fun onError(message: String?, code: String?, e: Exception?) {
        Logger2.log("Pusher", "Connection error $code: $message", e)
    }
}
