/*
 * On each emission, reloads the ProfileFragment's login flag, login data and user profile from
 * storage, then refreshes its greeting and section visibility and fetches the profile. The three
 * fragment calls run after all three fields are set.
 */
package app.checkout

import android.content.Context
import androidx.lifecycle.Observer
import app.data.AppDataStore

class LoginStateObserver(private val fragment: ProfileFragment) : Observer<Any> {
    override fun onChanged(value: Any) {
        // The emitted value must be a Boolean or the cast throws. The flag actually stored comes
        // from the "isLoggedIn" shared preference and defaults to false.
        val isLoggedIn = value as Boolean
        fragment.isLoggedIn = fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)

        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        fragment.loginData = AppDataStore.getLoginData(fragment.requireContext())

        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        fragment.userProfile = AppDataStore.getUserProfile(fragment.requireContext())

        fragment.updateGreeting()
        fragment.updateSectionVisibility()
        fragment.fetchUserProfile()
    }
}
