package app.melririo.android

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import app.checkout.ConsentFragment
import app.checkout.GettingStartedFragment
import app.checkout.LanguageSelectionFragment
import app.checkout.MultiSiteFragment
import app.checkout.SettingsFragment
import app.checkout.SplashFragment
import app.melririo.android.services.CustomFirebaseService
import app.melririo.android.services.LoginService
import app.melririo.android.ui.activities.AnimationActivity
import app.melririo.android.ui.activities.AuthActivity
import app.melririo.android.ui.activities.HomeActivity
import app.melririo.android.ui.activities.MainActivity
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import listeners.LoginEventListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The shell around the shop screens: settings, side menu, paid add-ons, admin flow, push, start-up errors. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private fun AppHost.addOn(name: String): JsonObject =
        backend.config.getAsJsonObject("theme").getAsJsonObject("subscription_add_ons").getAsJsonObject(name)

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    @Test
    fun theAccountScreenOpensTheSettingsAndTheSideMenuOpensThemToo() {
        AppHost().start().use { host ->
            host.until { host.activity is HomeActivity && host.view("Account") != null }
            host.tap("Account")
            host.tap("Settings")
            host.until { host.view("Notifications") != null }
            // every add-on is off and there are no terms: the empty image shows, the optional rows don't
            val settings = (host.activity as HomeActivity).fragments.filterIsInstance<SettingsFragment>().first()
            assertTrue(settings.binding.iconImage.isShown)
            assertTrue(listOf("Site", "Chat", "Language", "Terms and conditions", "Delete account").none { host.view(it) != null })
            host.tap("Home")
            host.tap("Menu")
            host.tap("Settings")
            host.until { host.screen is SettingsFragment }
        }
    }

    @Test
    fun aSideMenuEntryFromTheStoreMenuOpensItsProductList() {
        AppHost().start().use { host ->
            host.until { host.activity is HomeActivity && host.view("Menu") != null }
            host.tap("Menu")
            host.tap("Shop")
            host.until { host.screen is fragments.ProductListFragment }
            assertTrue(host.screen!!.requireArguments().getString("product_url")!!.endsWith("?category=10"))
        }
    }

    @Test
    fun withSeveralStoresTheStorePickerComesFirstAndAPickedStoreRestartsWithItsCredentials() {
        AppHost().use { host ->
            host.addOn("multisite_support_feature").addProperty("status", 1)
            host.backend.config.add("multisite_connected_stores", JsonParser.parseString("""[
                {"client_id":"uk-client","client_secret":"uk-secret","app_name":"Melririo UK","country_name":"United Kingdom","country_iso":"GB","show_app_name":1,"show_country_name":1},
                {"client_id":"ca-client","client_secret":"ca-secret","app_name":"Melririo Canada","country_name":"Canada","country_iso":"CA","show_app_name":1,"show_country_name":1}]"""))
            host.start()
            host.until { (host.activity as? MainActivity)?.supportFragmentManager?.findFragmentById(R.id.container) is MultiSiteFragment }
            host.tap("Melririo Canada\nCanada")
            host.until { host.activity is HomeActivity }
            assertEquals("ca-client", prefs().getString("client_id", ""))
            assertTrue(prefs().getBoolean("multiSite", false))
        }
    }

    private fun consentOn(host: AppHost) {
        host.addOn("consent_form_feature").addProperty("status", 1)
        host.addOn("consent_form_feature").add("data", JsonParser.parseString(
            """{"form_bool":1,"form_title":"Your privacy","form_description":"We use cookies.","consent_form_accept_button_text":"Accept","consent_form_close_button_text":"Close"}"""))
        host.start()
        host.until { (host.activity as? MainActivity)?.supportFragmentManager?.findFragmentById(R.id.container) is ConsentFragment }
    }

    @Test
    fun theConsentFormComesBeforeHomeAcceptGoesHomeAndCloseLeaves() {
        AppHost().use { host ->
            consentOn(host)
            assertTrue(host.view("Your privacy") != null && host.view("We use cookies.") != null)
            host.tap("Accept")
            host.until { host.activity is HomeActivity }
            assertTrue(prefs().getBoolean("consentData", false))
        }
        prefs().edit().clear().commit()
        AppHost().use { host ->
            consentOn(host)
            host.tap("Close")
            assertTrue(host.activity.isFinishing)
        }
    }

    // Real graphics, as the launcher runs the app: Robolectric then shows each activity's window (with
    // legacy graphics it leaves them hidden), so the change's Lottie animation plays and ends.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun withTheLanguageAddOnAPickedLanguageIsSavedAndTheAppRestartsThroughTheAnimationInThatLanguage() {
        AppHost().use { host ->
            host.addOn("language_support_feature").addProperty("status", 1)
            host.start()
            host.until { host.activity is HomeActivity && host.view("Account") != null }
            host.tap("Account")
            host.tap("Settings")
            host.tap("Language")
            host.until { host.screen is LanguageSelectionFragment }
            host.screen!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_language)!!.scrollToPosition(5) // rows come sorted by name: Bulgarian is off the first screen
            host.until { host.view("Bulgarian") != null }
            (host.view("Bulgarian")!!.parent.parent as android.view.ViewGroup).findViewById<android.view.View>(R.id.btn_radio)!!.performClick()
            val sheet = (host.screen as LanguageSelectionFragment).bottomSheetDialog
            host.until { sheet.isShowing && host.view("Continue", sheet.window!!.decorView) != null }
            host.view("Continue", sheet.window!!.decorView)!!.performClick()
            host.until { host.activity is AnimationActivity }
            assertEquals("bg", prefs().getString("selected_language_code", ""))
            assertEquals("Bulgarian", prefs().getString("selected_language_name", ""))
            host.until { host.activity is HomeActivity && host.view("Account") != null }
            assertEquals("bg", host.activity.resources.configuration.locales[0].language)
            host.tap("Account")
            host.tap("Settings")
            host.until { host.view("Bulgarian") != null }
        }
    }

    @Test
    fun theAdminReachesTheirAppsFromTheSideMenuSignsInOpensOneAndComesBackByTheAllAppsIcon() {
        AppHost().start().use { host ->
            host.until { host.activity is HomeActivity && host.view("Menu") != null }
            host.tap("Menu")
            host.tap("All apps")
            host.until { host.activity is AuthActivity && host.view("Continue") != null && host.view("Skip") != null }
            assertTrue((host.activity as AuthActivity).supportFragmentManager.findFragmentById(R.id.container) is GettingStartedFragment)
            // the admin signs in in the browser; the Pusher sign-in service's answer arrives at LoginEventListener
            LoginEventListener(Robolectric.setupService(LoginService::class.java), Pusher("key"))
                .onEvent(PusherEvent("login", "channel", null, """{"token":"builder-demo-token"}"""))
            host.tap("Melririo Journal\nWordPress App")
            host.until { host.activity is HomeActivity }
            assertEquals("journal-client", prefs().getString("client_id", ""))
            assertEquals("journal-secret", prefs().getString("client_secret", ""))
            val allApps = host.activity.findViewById<android.view.View>(R.id.iv_all_apps)
            assertTrue(allApps.isShown)
            allApps.performClick()
            host.until { host.activity is AuthActivity && host.view("Melririo Journal\nWordPress App") != null }
        }
    }

    @Test
    fun aPushMessageIsShownAsANotification() {
        val service = Robolectric.buildService(CustomFirebaseService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "Order shipped"); putString("gcm.n.body", "Your parcel is on its way.")
        }))
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Order shipped", shadowOf(shown).contentTitle)
        assertEquals("Your parcel is on its way.", shadowOf(shown).contentText)
    }

    @Test
    fun withTheBackendUnreachableTheSplashSaysSoAndGoesNoFurther() {
        AppHost().use { host ->
            host.backend.stop()
            host.start()
            host.until { ShadowToast.getLatestToast() != null || org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null }
            assertTrue(host.activity is MainActivity)
            assertTrue((host.activity as MainActivity).supportFragmentManager.findFragmentById(R.id.container) is SplashFragment)
            assertFalse(host.activity.isFinishing)
        }
    }

    @Test
    fun offlineOnTheFirstStartTheSplashSaysSoAndGoesNoFurther() {
        AppHost().use { host ->
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
            host.start() // no default data is stored yet to fall back on
            host.until { ShadowToast.getLatestToast() != null }
            assertEquals(host.activity.getString(R.string.some_error_occured), ShadowToast.getTextOfLatestToast())
            assertTrue((host.activity as MainActivity).supportFragmentManager.findFragmentById(R.id.container) is SplashFragment)
        }
    }
}
