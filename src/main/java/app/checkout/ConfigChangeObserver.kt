/*
 * On any change of the observed Boolean, whatever its value, reloads the stored user profile into
 * the fragment, marks it logged in and refreshes its sections and greeting.
 */
package app.checkout

import androidx.lifecycle.Observer
import app.data.AppDataStore

class ConfigChangeObserver( private val fragment: ProfileFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        // Creates the shared store on first use before reading from it.
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        AppDataStore.instance!!
        val context = fragment.requireContext()
        fragment.userProfile = AppDataStore.getUserProfile(context)
        fragment.isLoggedIn = true
        fragment.updateSectionVisibility()
        fragment.updateGreeting()
    }
}
