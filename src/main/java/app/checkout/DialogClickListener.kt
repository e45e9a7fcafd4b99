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
 * Dispatches on `type`. Only type 0 is handled here; every other type is passed on with the target
 * cast to a_2.
 */
class DialogClickListener(val type: Int, val target: Any) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, id: Int) {
        when (type) {
            // logout confirmation from the profile screen
            0 -> {
                val mDialog = target as ProfileFragment
                // Logout clears the login flag and the stored login, profile, billing and shipping
                // data before updating the screen.
                mDialog.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("isLoggedIn", false).apply()
                AppPrefs.removeKey(mDialog.requireContext(), "login_data")
                AppPrefs.removeKey(mDialog.requireContext(), "user_profile_data")
                AppPrefs.removeKey(mDialog.requireContext(), "local_billing_data")
                AppPrefs.removeKey(mDialog.requireContext(), "local_shipping_data")
                val user = "${mDialog.getString(R.string.hi)} ${mDialog.getString(R.string.guest)}"
                mDialog.binding.tvUsername.text = user
                mDialog.binding.tvEmail.text = ""
                mDialog.isLoggedIn = false
                mDialog.getAccountViewModel().isClosed.value = true
                mDialog.updateSectionVisibility()
                // AppDataStore is created if absent, so the auth cookies can always be removed.
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                AppDataStore.instance!!.removeString(
                    mDialog.requireContext(),
                    "auth_cookies"
                )
                val homeActivity = mDialog.requireActivity() as HomeActivity
                for (fragment in homeActivity.fragments) {
                    if (fragment is WebViewFragment) {
                        // Web views not yet initialized are skipped. Initialized ones have their
                        // cache and all cookies cleared.
                        if (fragment.isAmsWebViewInitialized()) {
                            fragment.webView.browser?.clearCache(true)
                            val cookieManager = CookieManager.getInstance()
                            cookieManager.removeAllCookies(CookiesRemovedCallback())
                            fragment.webView.browser?.reload()
                        }
                    }
                }
                val guestBrowsingAllowed =
                    mDialog.defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
                // Profile is hidden only when the guest browsing setting is present and not 1, and
                // store_authorization is non-zero. A missing setting keeps the user here.
                val shouldHideProfile =
                    if (guestBrowsingAllowed != null && guestBrowsingAllowed.toInt() != 1) {
                        mDialog.defaultData.store_authorization != 0
                    } else false

                if (shouldHideProfile) {
                    mDialog.getAccountViewModel().isReady.value = false
                    (mDialog.requireActivity() as HomeActivity).hideBottomBar()
                    (mDialog.requireActivity() as HomeActivity).showFragment(
                        HomeFragment(),
                        true
                    )
                }

                mDialog.mDialog.dismiss()
                // Returning keeps the fall-through call below for other types only.
                return
            }
        }
        dialog?.dismiss()
    }
}
