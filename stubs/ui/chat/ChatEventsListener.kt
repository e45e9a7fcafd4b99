// Stands in for the maker's UI library (not rebuilt here): only what the app calls.
package chat

import android.content.Intent

interface ChatEventsListener {
    fun launchIntentForResult(intent: Intent)
    fun onChatLoaded()
    fun onChatMessage(message: String)
    fun onChatClosed()
}
