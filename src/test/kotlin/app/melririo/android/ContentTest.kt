package app.melririo.android

import app.checkout.BlogListFragment2
import app.checkout.CustomPageListFragment
import app.checkout.PageListFragment
import app.checkout.TermsWebViewFragment
import app.checkout.WebViewFragment
import app.melririo.android.ui.activities.HomeActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fragments.PostDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Blog posts, blog categories, pages, web views and terms, reached from the home screen as a person would. */
@RunWith(RobolectricTestRunner::class)
class ContentTest {
    private fun AppHost.settings(): JsonObject = backend.config.getAsJsonObject("theme").getAsJsonObject("app_settings")

    private fun AppHost.home(): AppHost = apply { until { activity is HomeActivity && view("Menu") != null } }

    @Test
    fun theBlogTabListsThePostsAndAPostOpensWithItsRelatedPosts() {
        AppHost().start().use { host ->
            host.home().tap("Blog")
            host.until { host.view("How to wash cotton tees") != null }
            assertTrue(host.texts().containsAll(listOf("Autumn collection is here", "Store opening hours over the holidays")))
            host.tap("Autumn collection is here")
            host.until { host.screen is PostDetailFragment && host.view("Store opening hours over the holidays") != null }
            val shown = host.texts(host.screen!!.requireView())
            assertTrue(shown.toString(), shown.contains("Autumn collection is here"))
            // Related by category (News): the holiday post is, the washing guide is not.
            assertFalse(shown.toString(), shown.contains("How to wash cotton tees"))
        }
    }

    @Test
    fun aBlogTopicOnHomeListsThePostsOfThatCategory() {
        AppHost().start().use { host ->
            host.home().tap("News")
            host.until { host.screen is BlogListFragment2 && host.view("Autumn collection is here") != null }
            val shown = host.texts(host.screen!!.requireView())
            assertTrue(shown.toString(), shown.containsAll(listOf("News", "Store opening hours over the holidays")))
            assertFalse(shown.toString(), shown.contains("How to wash cotton tees"))
        }
    }

    @Test
    fun aPagesMenuEntryListsThePagesAndAPageOpensWithItsContent() {
        AppHost().apply { customMenu("""{"status":1,"item_name":"All pages","item_type":"pages"}""") }.start().use { host ->
            host.home().tap("Menu")
            host.tap("All pages")
            host.until { host.screen is PageListFragment && host.view("Shipping and returns") != null }
            assertTrue(host.texts().containsAll(listOf("About us", "Privacy policy")))
            host.tap("Privacy policy")
            host.until { host.screen is PostDetailFragment && allWebViews(host.screen!!.requireView()).isNotEmpty() }
            assertTrue(host.texts(host.screen!!.requireView()).contains("Privacy policy"))
            val content = shadowOf(allWebViews(host.screen!!.requireView()).single()).lastLoadDataWithBaseURL.data
            assertEquals("<p>We keep only what we need to ship your order.</p>", content)
        }
    }

    @Test
    fun withTheWebViewInterfaceAPostOpensItsLinkInTheInAppBrowser() {
        AppHost().apply { settings().getAsJsonObject("post_settings").addProperty("enable_web_view_interface_bool", 1) }.start().use { host ->
            host.home().tap("Blog")
            host.tap("How to wash cotton tees")
            host.until { host.screen is WebViewFragment }
            assertEquals("https://shop.melririo.example/wash-cotton/", host.screen!!.requireArguments().getString("url"))
        }
    }

    @Test
    fun termsAndConditionsShowTheConfiguredPage() {
        AppHost().apply {
            settings().getAsJsonObject("general_settings").addProperty("website_terms_conditions_page_url", "shop.melririo.example/terms")
        }.start().use { host ->
            host.home().tap("Account")
            host.tap("Settings")
            host.tap("Terms and conditions")
            host.until { host.screen is TermsWebViewFragment && host.view("Terms & Conditions") != null }
            val web = allWebViews(host.screen!!.requireView()).single()
            assertEquals("http://shop.melririo.example/terms", shadowOf(web).lastLoadedUrl)
        }
    }

    @Test
    fun aCustomPostsMenuEntryListsItsItemsAndAnItemOpensItsPosts() {
        AppHost().apply {
            customMenu("""{"status":1,"item_name":"Topics","item_type":"custom_posts","rest_base":"categories","slug":"category","post_type":"post"}""")
        }.start().use { host ->
            host.home().tap("Menu")
            host.tap("Topics")
            host.until { host.screen is CustomPageListFragment && host.view("Guides") != null }
            host.tap("Guides")
            host.until { host.view("How to wash cotton tees") != null }
            assertFalse(host.texts().contains("Autumn collection is here"))
        }
    }

    @Test
    fun relatedPostsFollowTheRelatedToSetting() {
        mapOf("featured" to listOf("Autumn collection is here"),
            "authors" to listOf("Store opening hours over the holidays", "Autumn collection is here")).forEach { (relatedTo, related) ->
            AppHost().apply { settings().getAsJsonObject("post_settings").addProperty("related_to", relatedTo) }.start().use { host ->
                host.home().tap("Blog")
                host.tap("How to wash cotton tees")
                host.until { host.screen is PostDetailFragment && host.texts(host.screen!!.requireView()).contains(related.last()) }
                val shown = host.texts(host.screen!!.requireView())
                assertEquals(relatedTo, related, shown.filter { it in listOf("Autumn collection is here", "Store opening hours over the holidays") })
            }
        }
    }

    @Test
    fun withThePagesWebViewInterfaceAPageOpensItsLinkFromHomeAndFromTheMenu() {
        fun host() = AppHost().apply { settings().getAsJsonObject("cms_settings").addProperty("enable_web_view_interface_bool", 1) }.start()
        host().use { host ->
            host.home().tap("Shipping and returns")
            host.until { host.screen is WebViewFragment }
            assertEquals("https://shop.melririo.example/shipping-returns/", host.screen!!.requireArguments().getString("url"))
        }
        host().use { host ->
            host.home().tap("Menu")
            host.tap("About us")
            host.until { host.screen is WebViewFragment }
            assertEquals("https://shop.melririo.example/about/", host.screen!!.requireArguments().getString("url"))
        }
    }

    @Test
    fun offlineABlogTopicShowsTheNoInternetImageInsteadOfPosts() {
        AppHost().start().use { host ->
            host.home()
            val cm = host.activity.getSystemService(android.net.ConnectivityManager::class.java)
            shadowOf(cm).setActiveNetworkInfo(null)
            host.tap("News")
            host.until { (host.screen as? BlogListFragment2)?.binding?.fourthIcon?.isShown == true }
            assertFalse(host.texts().contains("Autumn collection is here"))
        }
    }

    @Test
    fun aBlogWithNoPostsShowsTheNoPostsPicture() {
        AppHost(backend.StubBackend.readSeed().apply { add("posts", com.google.gson.JsonArray()) }).start().use { host ->
            host.home().tap("Blog")
            val blog = (host.activity as HomeActivity).supportFragmentManager.fragments.first { it is BlogListFragment2 } as BlogListFragment2
            host.until { blog.binding.thirdIcon.isShown }
            assertEquals(R.drawable.img_no_post, blog.binding.thirdIcon.drawable?.let { shadowOf(it).createdFromResId })
        }
    }

    private fun AppHost.customMenu(entry: String) {
        val menu = settings().getAsJsonObject("menu")
        menu.addProperty("menu_type", "custompro")
        menu.getAsJsonArray("custom_pro_menus").add(JsonParser.parseString(entry))
    }

    private fun allWebViews(root: android.view.View): List<android.webkit.WebView> = when (root) {
        is android.webkit.WebView -> listOf(root)
        is android.view.ViewGroup -> (0 until root.childCount).flatMap { allWebViews(root.getChildAt(it)) }
        else -> emptyList()
    }
}
