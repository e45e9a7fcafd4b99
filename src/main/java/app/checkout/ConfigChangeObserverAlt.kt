/*
 * On any change of the observed Boolean, whatever its value, reloads the stored user profile into
 * the fragment and refreshes only its greeting.
 */
package app.checkout

import androidx.lifecycle.Observer
import app.data.AppDataStore

class ConfigChangeObserverAlt(
    private val fragment: ProfileFragment
) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        AppDataStore.instance!!
        val context = fragment.requireContext()
        fragment.userProfile = AppDataStore.getUserProfile(context)
        fragment.updateGreeting()
    }
}
