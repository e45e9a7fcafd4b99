/*
 * Dialog button handler whose type-0 path logs the user out from a ProfileFragment. It clears the
 * login flag and stored account data, resets the profile header to a guest greeting, and wipes
 * stored auth cookies plus WebView cookies and cache. It may then send the user to the home
 * screen. On that path the target is cast to ProfileFragment, so type 0 must be paired with one or
 * the cast throws.
 */
package app.checkout

import android.content.Context
import android.content.DialogInterface
import android.webkit.CookieManager
import app.melririo.android.R
import app.melririo.android.ui.activities.HomeActivity
import callbacks.CookiesRemovedCallback
import app.data.AppDataStore
import prefs.AppPrefs

/**
 * Dispatches on `type`. Only type 0 is handled here; every other type only dismisses the
 * dialog.
 */
class DialogClickListener(val type: Int, val target: Any) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, id: Int) {
        when (type) {
            // logout confirmation from the profile screen
            0 -> {
                val profileFragment = target as ProfileFragment
                // CMS_SHARED_PREFERENCES also holds the language key read by
                // LanguageSelectionFragment; only isLoggedIn is changed here, and apply() writes
                // asynchronously.
                profileFragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("isLoggedIn", false).apply()
                AppPrefs.removeKey(profileFragment.requireContext(), "login_data")
                AppPrefs.removeKey(profileFragment.requireContext(), "user_profile_data")
                AppPrefs.removeKey(profileFragment.requireContext(), "local_billing_data")
                AppPrefs.removeKey(profileFragment.requireContext(), "local_shipping_data")
                val user = "${profileFragment.getString(R.string.hi)} ${profileFragment.getString(R.string.guest)}"
                profileFragment.binding.tvUsername.text = user
                profileFragment.binding.tvEmail.text = ""
                profileFragment.isLoggedIn = false
                profileFragment.getAccountViewModel().isClosed.value = true
                profileFragment.updateSectionVisibility()
                // AppDataStore is created lazily if no instance exists yet, so the !! on the next
                // call cannot hit a null instance.
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                AppDataStore.instance!!.removeString(
                    profileFragment.requireContext(),
                    "auth_cookies"
                )
                val homeActivity = profileFragment.requireActivity() as HomeActivity
                // Each WebViewFragment whose web view is initialized gets its cache cleared, all
                // cookies removed and a reload; uninitialized ones are skipped so their webView is
                // never touched.
                for (fragment in homeActivity.fragments) {
                    if (fragment is WebViewFragment) {
                        if (fragment.isAmsWebViewInitialized()) {
                            fragment.webView.browser?.clearCache(true)
                            val cookieManager = CookieManager.getInstance()
                            cookieManager.removeAllCookies(CookiesRemovedCallback())
                            fragment.webView.browser?.reload()
                        }
                    }
                }
                val guestBrowsingAllowed =
                    profileFragment.defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
                // True only when guest browsing is configured and not 1 and store_authorization is
                // nonzero; e.g. guest_browsing_allowed_bool 0 with store_authorization 1 gives
                // true, while a missing setting or value 1 gives false.
                val shouldHideProfile =
                    if (guestBrowsingAllowed != null && guestBrowsingAllowed.toInt() != 1) {
                        profileFragment.defaultData.store_authorization != 0
                    } else false

                if (shouldHideProfile) {
                    profileFragment.getAccountViewModel().isReady.value = false
                    (profileFragment.requireActivity() as HomeActivity).hideBottomBar()
                    (profileFragment.requireActivity() as HomeActivity).showFragment(
                        HomeFragment(),
                        true
                    )
                }

                // Closes the fragment's own dialog and returns early, so the trailing
                // dialog?.dismiss() runs only for other types.
                profileFragment.mDialog.dismiss()
                return
            }
        }
        dialog?.dismiss()
    }
}
