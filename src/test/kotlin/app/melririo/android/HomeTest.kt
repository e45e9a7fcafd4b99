package app.melririo.android

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.checkout.HomeFragment
import app.melririo.android.ui.activities.HomeActivity
import fragments.PostDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home screen as the app reaches it from its own start, against the stand-in backend (AppHost). */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun theAppReachesHomeWithTheBottomTabsAndTheDashboardSectionsItServes() {
        AppHost().start().use { host ->
            host.until { (host.activity as? HomeActivity)?.fragments?.any { it is HomeFragment && it.binding.llContainer.childCount > 0 } == true }
            val home = host.activity as HomeActivity
            assertEquals(listOf("home", "product_categories", "blogs", "cart", "settings"), home.menuItemsByPosition.map { it?.item_type })
            val shown = texts(home.fragments.filterIsInstance<HomeFragment>().first().binding.llContainer)
            assertTrue(shown.toString(), shown.containsAll(listOf("Shop by category", "New arrivals", "On sale", "Featured", "From the blog", "Blog topics")))
        }
    }

    @Test
    fun theMenuButtonOpensTheSideMenuAndAPageEntryOpensThatPage() {
        AppHost().start().use { host ->
            host.until { host.activity is HomeActivity && find(host.activity.window.decorView, "Menu") != null }
            find(host.activity.window.decorView, "Menu")!!.performClick()
            host.until { find(host.activity.window.decorView, "About us") != null }
            find(host.activity.window.decorView, "About us")!!.performClick()
            val home = host.activity as HomeActivity
            host.until { home.supportFragmentManager.findFragmentById(R.id.home_fragment_container) is PostDetailFragment }
            val page = home.supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!
            assertEquals("301", page.requireArguments().getString("pageId"))
        }
    }
}
