package app.melririo.android

import app.checkout.HomeFragment
import app.checkout.LoginFragment
import app.melririo.android.ui.activities.HomeActivity
import fragments.PostDetailFragment
import fragments.ProductListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.view.View

/** The home screen as the app reaches it from its own start, against the stand-in backend (AppHost). */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun theAppReachesHomeWithTheBottomTabsAndTheDashboardSectionsItServes() {
        AppHost().start().use { host ->
            host.until { (host.activity as? HomeActivity)?.fragments?.any { it is HomeFragment && it.binding.llContainer.childCount > 0 } == true }
            val home = host.activity as HomeActivity
            assertEquals(listOf("home", "product_categories", "blogs", "cart", "profile"), home.menuItemsByPosition.map { it?.item_type })
            val shown = host.texts(home.fragments.filterIsInstance<HomeFragment>().first().binding.llContainer)
            assertTrue(shown.toString(), shown.containsAll(listOf("Shop by category", "New arrivals", "On sale", "Featured", "From the blog", "Blog topics")))
            // The Featured section's more card lists the featured products alone.
            generateSequence(host.view("Featured")) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.cv_more_info) }.performClick()
            host.until { host.screen is ProductListFragment && (host.view("Zip Hoodie") ?: host.view("Linen Cushion")) != null }
            assertEquals(null, host.view("Linen Cushion"))
        }
    }

    @Test
    fun backOnHomesFirstPageLeavesTheAppWithNoSplashLeftUnderIt() {
        AppHost().start().use { host ->
            val splash = host.activity
            host.until { host.activity is HomeActivity && host.view("Menu") != null }
            val home = host.activity as HomeActivity
            home.onBackPressedDispatcher.onBackPressed()
            assertTrue(home.isFinishing && splash.isFinishing)
        }
    }

    @Test
    fun theMenuButtonOpensTheSideMenuAndAPageEntryOpensThatPage() {
        AppHost().start().use { host ->
            host.until { host.activity is HomeActivity && host.view("Menu") != null }
            host.tap("Menu")
            host.tap("About us")
            host.until { host.screen is PostDetailFragment }
            val page = host.screen!!
            assertEquals("301", page.requireArguments().getString("pageId"))
        }
    }

    @Test
    fun theSideMenusLoginTakesAGuestToTheLogin() {
        AppHost().start().use { host ->
            host.until { host.activity is HomeActivity && host.view("Menu") != null }
            host.tap("Menu")
            host.tap("Login")
            host.until { host.screen is LoginFragment && host.view("Continue") != null }
        }
    }
}
