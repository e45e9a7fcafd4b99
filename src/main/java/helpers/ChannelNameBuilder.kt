package helpers

/**
 * Names the Pusher channel a device listens on: a prefix and the device id.
 */
object ChannelNameBuilder {
    fun build(prefix: String, id: String?): String = "$prefix-$id"
}
