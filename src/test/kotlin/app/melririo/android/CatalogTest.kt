package app.melririo.android

import app.checkout.BlogListFragment2
import app.checkout.GalleryFragment
import app.checkout.ProductDetailFragment
import app.checkout.ProductReviewsFragment
import app.checkout.SearchFragment
import app.checkout.VariationSelectionFragment
import app.data.AppDataStore
import app.melririo.android.ui.activities.HomeActivity
import fragments.ProductListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** The catalog as a shopper uses it: categories, product lists (filter, sort, cart buttons), detail, gallery, cart from detail, reviews, search. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    private fun AppHost.shows(fragment: Class<*>) =
        (activity as? HomeActivity)?.supportFragmentManager?.fragments?.any { fragment.isInstance(it) && it.isResumed } == true

    private fun AppHost.openProduct(category: String, product: String) {
        until { activity is HomeActivity && view("Categories") != null }
        tap("Categories")
        tap(category)
        tap(product)
        until { shows(ProductDetailFragment::class.java) && view("SKU: ") != null }
    }

    private fun cart(host: AppHost) = AppDataStore.getInstance().getCartItems(host.activity)

    /** The stand-in serves the filter and sort buttons hidden (setting 1); they show at 0. */
    private fun AppHost.withFilterAndSort() = apply {
        val settings = backend.config.getAsJsonObject("theme").getAsJsonObject("app_settings").getAsJsonObject("product_settings")
        settings.addProperty("show_filter_on_listing_page", 0)
        settings.addProperty("show_sort_on_listing_page", 0)
    }.start()

    private fun AppHost.openClothing() {
        until { activity is HomeActivity && view("Categories") != null }
        tap("Categories")
        tap("Clothing")
        until { view("Zip Hoodie") != null && view("Classic Tee") != null }
    }

    @Test
    fun aCategoryListsItsProductsWithTheSalePriceAsCurrentAndTheDetailAddsOneToTheCart() {
        AppHost().start().use { host ->
            host.until { host.activity is HomeActivity && host.view("Categories") != null }
            // Home: a product that is not on sale shows its one price, no struck-through $0.
            assertTrue(host.texts().toString(), "$30.0" in host.texts() && "$0.0 $30.0" !in host.texts())
            host.tap("Categories")
            host.tap("Clothing")
            host.until { host.view("Zip Hoodie") != null }
            val shown = host.texts()
            assertTrue(shown.toString(), "Classic Tee" in shown && "Canvas Tote" !in shown)
            assertTrue(shown.toString(), "$55.0 $44.00" in shown)
            host.tap("Zip Hoodie")
            host.until { host.shows(ProductDetailFragment::class.java) && host.view("Add to cart") != null }
            assertTrue(host.texts().containsAll(listOf("Zip Hoodie", "$44.0", "12 in stock")))
            host.tap("Add to cart")
            host.until { cart(host).isNotEmpty() }
            assertEquals(listOf(102 to "1"), cart(host).map { it.id to it.quantity })
        }
    }

    @Test
    fun anOutOfStockProductCannotBeAdded() {
        AppHost().start().use { host ->
            host.openProduct("Accessories", "Wool Beanie")
            assertFalse(host.texts().contains("Add to cart"))
            host.tap("Out of stock")
            host.until(2) { true }
            assertTrue(cart(host).isEmpty())
        }
    }

    @Test
    fun seeAllShowsTheReviewCountAndTheStarBreakdown() {
        AppHost().start().use { host ->
            host.openProduct("Clothing", "Zip Hoodie")
            host.tap("See all")
            host.until { host.shows(ProductReviewsFragment::class.java) }
            host.until { host.view("1 reviews") != null }
            assertEquals("1", host.texts()[host.texts().indexOf("Excellent") + 1])
            host.until { host.view("Cleo") != null }
            assertTrue(host.texts().toString(), "Very warm." in host.texts())
        }
    }

    @Test
    fun aWrittenReviewNeedsARatingAndThenShowsInTheReviews() {
        AppHost().start().use { host ->
            host.openProduct("Clothing", "Zip Hoodie")
            host.tap("Write a review")
            host.until { host.view("Submit review") != null }
            fun field(id: Int) = host.activity.findViewById<EditText>(id)
            field(R.id.et_name).setText("Gus")
            field(R.id.et_email).setText("gus@example.com")
            field(R.id.et_review).setText("Cosy and soft.")
            host.tap("Submit review")
            assertEquals("Please select a rating", ShadowToast.getTextOfLatestToast())
            host.activity.findViewById<RatingBar>(R.id.rb_review).rating = 4f
            host.tap("Submit review")
            host.until { host.view("Submit review") == null }
            host.tap("See all")
            host.until { host.view("Gus") != null }
            assertTrue(host.texts().toString(), "Cosy and soft." in host.texts() && "Cleo" in host.texts())
        }
    }

    @Test
    fun aChosenVariationIsAddedAndAnOutOfStockOneIsNot() {
        AppHost().start().use { host ->
            host.until { host.activity is HomeActivity && host.view("Classic Tee") != null }
            host.tap("Classic Tee")
            host.until { host.view("5 in stock") != null && host.view("Add to cart") != null }
            fun choose(shown: String, option: String) {
                host.tap(shown)
                host.until { host.shows(VariationSelectionFragment::class.java) && host.view("S") != null }
                val list = (host.activity as HomeActivity).supportFragmentManager.fragments.last { it is VariationSelectionFragment }.requireView()
                (host.view(option, list)!!.parent as View).findViewById<View>(R.id.radio_button).performClick()
            }
            choose("M", "L")
            host.until { host.view("Out of stock") != null }
            host.tap("Out of stock")
            host.until(2) { true }
            assertTrue(cart(host).isEmpty())
            choose("L", "M")
            host.tap("Add to cart")
            host.until { cart(host).isNotEmpty() }
            assertEquals(listOf("1011"), cart(host).map { it.variationId })
        }
    }

    @Test
    fun aFilterTermAppliedListsOnlyTheProductsWithIt() {
        AppHost().withFilterAndSort().use { host ->
            host.openClothing()
            host.tap("Filter")
            host.tap("Color")
            host.until { host.view("Black") != null }
            assertTrue(host.texts().toString(), host.texts().containsAll(listOf("Red", "Blue")))
            host.tap("Black")
            host.tap("Back")
            host.tap("APPLY")
            host.until { host.view("Zip Hoodie") != null && host.view("Classic Tee") == null }
            // Another list opened afterwards lists all its products, unfiltered.
            host.tap("Back")
            host.tap("Accessories")
            host.until { host.view("Canvas Tote") != null && host.view("Wool Beanie") != null }
        }
    }

    @Test
    fun sortingByPriceListsTheProductsByPriceEitherWay() {
        AppHost().withFilterAndSort().use { host ->
            host.openClothing()
            fun order() = listOf("Classic Tee", "Zip Hoodie").sortedBy { name ->
                IntArray(2).also { host.view(name)?.getLocationOnScreen(it) }.let { it[1] * 10000 + it[0] }
            }
            assertEquals(listOf("Zip Hoodie", "Classic Tee"), order()) // the store's default: latest first
            host.tap("Sort")
            host.tap("Price: low to high")
            host.until { order() == listOf("Classic Tee", "Zip Hoodie") }
            host.tap("Sort")
            host.tap("Price: high to low")
            host.until { order() == listOf("Zip Hoodie", "Classic Tee") }
        }
    }

    @Test
    fun theProductPictureOpensTheGalleryWhoseThumbnailsSwitchThePicture() {
        AppHost().start().use { host ->
            host.openProduct("Home", "Ceramic Mug")
            fun ImageView.showsPicture() = isShown && width > 0 && height > 0 && drawable is BitmapDrawable
            val detail = (host.activity as HomeActivity).supportFragmentManager.fragments.first { it is ProductDetailFragment }.requireView()
            fun photo() = detail.findViewById<ViewPager2>(R.id.view_pager).findViewById<ImageView?>(R.id.iv_product)
            host.until { photo()?.showsPicture() == true }
            photo()!!.performClick()
            host.until { host.shows(GalleryFragment::class.java) }
            val gallery = (host.activity as HomeActivity).supportFragmentManager.fragments.first { it is GalleryFragment }.requireView()
            val pager = gallery.findViewById<ViewPager2>(R.id.view_pager)
            val thumbnails = gallery.findViewById<RecyclerView>(R.id.rv_all_product_images)
            fun picture() = ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)
                ?.itemView?.findViewById<ImageView>(R.id.iv_product)?.drawable as? BitmapDrawable)?.bitmap
            host.until { thumbnails.childCount == 2 && (0..1).all { thumbnails.getChildAt(it).findViewById<ImageView>(R.id.iv_product).showsPicture() } }
            host.until { pager.currentItem == 0 && picture() != null }
            val first = picture()
            thumbnails.getChildAt(1).findViewById<View>(R.id.iv_product).performClick()
            host.until { pager.currentItem == 1 && picture() != null && picture() != first }
        }
    }

    @Test
    fun aListRowAddsItsProductToTheCartAndItsStepperChangesAndRemovesIt() {
        AppHost().start().use { host ->
            host.openClothing()
            fun row(name: String) = host.view(name)!!.parent as View
            fun tap(id: Int) = row("Zip Hoodie").findViewById<View>(id).also { assertTrue(it.isShown) }.performClick()
            fun quantities() = cart(host).map { it.id to it.quantity }
            // the stars (five) and the rating count beside them, inside the row
            val stars = row("Zip Hoodie").findViewById<RatingBar>(R.id.rb_product_rating)
            val count = row("Zip Hoodie").findViewById<View>(R.id.tv_rating_count)
            assertTrue(count.width > 0 && count.left >= stars.right && (count.parent as View).right <= row("Zip Hoodie").width)
            // a variable product is chosen on its detail, so its row has no cart button
            assertFalse(row("Classic Tee").findViewById<View>(R.id.iv_add_to_cart).isShown)
            fun shows(quantity: String) = row("Zip Hoodie").findViewById<TextView>(R.id.tv_cart).let { it.isShown && it.text == quantity }
            tap(R.id.iv_add_to_cart)
            host.until { quantities() == listOf(102 to "1") && shows("1") }
            // the cart line is charged the sale price, the regular one struck
            assertEquals("\$44.00" to "\$55.0", cart(host).single().let { it.price to it.oldPrice })
            tap(R.id.iv_plus)
            host.until { quantities() == listOf(102 to "2") && shows("2") }
            tap(R.id.iv_minus)
            host.until { quantities() == listOf(102 to "1") && shows("1") }
            tap(R.id.iv_minus)
            host.until { cart(host).isEmpty() && row("Zip Hoodie").findViewById<View>(R.id.iv_add_to_cart).isShown }
        }
    }

    private fun AppHost.search(text: String) =
        (activity as HomeActivity).supportFragmentManager.fragments.last { it is SearchFragment }.requireView()
            .findViewById<EditText>(R.id.search_field).setText(text)

    @Test
    fun aProductSearchListsTheMatchesAndItsHistoryRowRepeatsItAndIsRemoved() {
        AppHost().start().use { host ->
            host.openClothing()
            host.tap("Search")
            host.until { host.shows(SearchFragment::class.java) }
            host.search("mu") // fewer than three letters search nothing, and are kept in no history
            host.search("mug")
            host.until { host.shows(ProductListFragment::class.java) && host.view("Ceramic Mug") != null }
            assertTrue(host.texts().toString(), "Zip Hoodie" !in host.texts() && "Linen Cushion" !in host.texts())
            host.tap("Back")
            host.until { host.shows(SearchFragment::class.java) }
            host.search("tee")
            host.until { host.shows(ProductListFragment::class.java) && host.view("Classic Tee") != null }
            host.tap("Back")
            host.until { host.shows(SearchFragment::class.java) && host.view("mug") != null && host.view("tee") != null }
            assertFalse(host.texts().contains("mu"))
            host.tap("mug")
            host.until { host.shows(ProductListFragment::class.java) && host.view("Ceramic Mug") != null }
            host.tap("Back")
            host.until { host.shows(SearchFragment::class.java) && host.view("mug") != null }
            for (search in listOf("mug", "tee")) {
                (host.view(search)!!.parent as View).findViewById<View>(R.id.iv_search_end).performClick()
                host.until { host.view(search) == null }
            }
            host.tap("Back")
            host.tap("Search") // the removed search stays out of the history
            host.until { host.shows(SearchFragment::class.java) }
            assertEquals(0, (host.activity as HomeActivity).supportFragmentManager.fragments.last { it is SearchFragment }
                .requireView().findViewById<RecyclerView>(R.id.rv_search).adapter!!.itemCount)
        }
    }

    @Test
    fun aPostSearchListsTheMatchingPostsAndIsKeptInTheHistory() {
        AppHost().start().use { host ->
            host.until { host.activity is HomeActivity && host.view("Blog") != null }
            host.tap("Blog")
            val blog = (host.activity as HomeActivity).supportFragmentManager.fragments.first { it is BlogListFragment2 }.requireView()
            fun openSearch() {
                host.until { host.view("Search", blog) != null }
                host.view("Search", blog)!!.performClick()
                host.until { host.shows(SearchFragment::class.java) }
            }
            openSearch()
            host.search("wash")
            host.until { host.view("How to wash cotton tees") != null }
            assertTrue(host.texts().toString(), "Autumn collection is here" !in host.texts())
            host.tap("Back") // the results took the search screen's place; the search is kept in the posts' history
            openSearch()
            host.until { host.view("wash") != null }
        }
    }
}
