package listeners

import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent
import logging.Logger2

/**
 * Logs the subscription to the sign-in channel and the events on it.
 */
class ChannelListener : ChannelEventListener {
    override fun onSubscriptionSucceeded(channelName: String?) {
        Logger2.log("Pusher", "Subscribed to $channelName")
    }

    override fun onEvent(event: PusherEvent?) {
        Logger2.log("Pusher", "Event ${event?.eventName}")
    }
}
