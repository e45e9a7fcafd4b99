package app.melririo.android

import app.checkout.SplashFragment
import app.data.AppDataStore
import app.melririo.android.ui.activities.HomeActivity
import app.melririo.android.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launchingMainActivityShowsTheSplashScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is SplashFragment)
    }

    @Test
    fun startedAgainstTheBackendTheAppGetsPastTheSplashWithTheDownloadedConfiguration() {
        AppHost().start().use { host ->
            host.until { host.activity is HomeActivity }
            val saved = AppDataStore.getDefaultData(host.activity)
            assertEquals(host.backend.config["app_name"].asString, saved.app_name)
        }
    }
}
