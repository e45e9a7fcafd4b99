package app.melririo.android

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import app.data.AppDataStore
import backend.StubBackend
import app.melririo.android.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import com.google.android.material.textfield.TextInputLayout
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The account and checkout jobs as a customer does them, against the stand-in backend (AppHost). */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /** Types [text] into the shown field with view id [id]. */
    private fun AppHost.type(id: Int, text: String) {
        until { shown(id) != null }
        shown(id)!!.setText(text)
    }

    private fun AppHost.shown(id: Int, root: View = activity.window.decorView): android.widget.TextView? = when {
        root is android.widget.TextView && root.id == id && root.isShown -> root
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shown(id, root.getChildAt(it)) }
        else -> null
    }

    /** Clicks the shown view with id [id] (the n-th when several show). */
    private fun AppHost.tapId(id: Int, n: Int = 0) {
        until { shownAll(id).size > n }
        shownAll(id)[n].performClick()
    }

    private fun AppHost.shownAll(id: Int, root: View = activity.window.decorView): List<View> = when {
        root.id == id && root.isShown -> listOf(root)
        root is android.view.ViewGroup -> (0 until root.childCount).flatMap { shownAll(id, root.getChildAt(it)) }
        else -> emptyList()
    }

    private fun AppHost.dump(step: String, wait: () -> Boolean) = try { until(done = wait) } catch (e: IllegalStateException) {
        throw AssertionError("$step: ${texts()}", e)
    }

    private fun AppHost.logIn(email: String, password: String, beforePassword: AppHost.() -> Unit = {}) {
        until { activity is HomeActivity && view("Account") != null }
        tap("Account")
        tap("Login")
        type(R.id.et_email, email)
        tap("Continue")
        beforePassword()
        type(R.id.et_password, password)
        tap("Continue")
    }

    @Test
    fun aCustomerLogsInWithEmailAndPassword() {
        AppHost().start().use { host ->
            host.logIn("jane@example.com", "secret123")
            host.until { AppDataStore.getUserProfile(host.activity)?.email == "jane@example.com" }
            host.until { host.view("Hi Jane Doe!") != null && host.view("Logout") != null }
        }
    }

    @Test
    fun backFromForgotPasswordTheLoginGoesOnFromTheEmail() {
        AppHost().start().use { host ->
            host.logIn("jane@example.com", "secret123") {
                tap("Forgot password?")
                until { view("Forgot password") != null }
                activity.onBackPressed()
                until { view("Forgot password") == null }
                tap("Continue")
            }
            host.until { AppDataStore.getUserProfile(host.activity)?.email == "jane@example.com" }
        }
    }

    /** A shipping or payment method screen shows no error before a choice. */
    private fun AppHost.noErrorBeforeAChoice(error: String) {
        until { shownAll(R.id.btn_radio).isNotEmpty() }
        assertEquals(null, view(error))
    }

    @Test
    fun theCartTabTotalsWhatItListsAsProductsAreAddedAndRemoved() {
        AppHost().start().use { host ->
            host.until { host.activity is HomeActivity && host.view("Ceramic Mug") != null }
            host.tap("Cart")
            host.tap("Home")
            host.tap("Ceramic Mug")
            host.tap("Add to cart")
            host.dump("added") { AppDataStore.getCartItems(host.activity).isNotEmpty() }
            host.tap("Cart")
            host.dump("cart tab") { host.view("Ceramic Mug") != null && host.shown(R.id.tv_subtotal_amount)?.text.toString() == "\$12.5" }
            assertEquals("\$12.5", host.shown(R.id.tv_total_amount)!!.text.toString())
            // A removed line, once confirmed, leaves the total and the badge; the last one empties the cart.
            host.tap("Home")
            host.tap("Linen Cushion")
            host.tap("Add to cart")
            host.dump("added") { AppDataStore.getCartItems(host.activity).size == 2 }
            host.tap("Cart")
            fun remove() {
                host.tapId(R.id.iv_delete)
                ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            }
            remove()
            host.dump("mug removed") { host.shown(R.id.tv_total_amount)?.text.toString() == "\$30.0" }
            remove()
            host.dump("emptied") { host.view("Your cart is empty") != null && host.texts(host.activity.findViewById(R.id.ams_bottom_bar)) == listOf("Home", "Categories", "Blog", "Cart", "Account") }
        }
    }

    /** Jane logs in, puts a Ceramic Mug in the cart and opens the cart by [open] (the Cart tab, or VIEW CART). */
    private fun AppHost.mugInJanesCart(open: String = "Cart") {
        logIn("jane@example.com", "secret123")
        dump("logged in") { AppDataStore.getUserProfile(activity) != null && shown(R.id.et_email) == null }
        tap("Home")
        tap("Ceramic Mug")
        tap("Add to cart")
        dump("added") { AppDataStore.getCartItems(activity).isNotEmpty() }
        tap(open)
    }

    @Test
    fun aLoggedInCustomerChecksOutTheCartToAnOrderTheBackendHolds() {
        AppHost().start().use { host ->
            host.mugInJanesCart()
            host.dump("cart") { host.view("Ceramic Mug") != null }
            host.tapId(R.id.iv_plus)
            host.dump("plus") { AppDataStore.getCartItems(host.activity).single().quantity == "2" }
            host.tap("Checkout")
            host.dump("billing") { host.view("Billing address") != null && host.view("jane@example.com") != null }
            host.tap("CONTINUE")
            host.tap("Save")
            host.dump("address") { host.view("My address") != null }
            host.tap("CONTINUE")
            host.noErrorBeforeAChoice("Choose a shipping method")
            host.tapId(R.id.btn_radio, 0)
            host.tap("Continue")
            host.dump("payment methods") { host.view("Shipping method") == null }
            host.noErrorBeforeAChoice("Choose a payment method")
            host.tap("Continue")
            assertNotNull("the error shakes into view", host.activity.findViewById<View>(R.id.error_view).animation)
            host.tapId(R.id.btn_radio, 0)
            host.tap("Continue")
            host.dump("order received") { host.view("Your order has been received.") != null }
            host.dump("badge") { host.texts(host.activity.findViewById(R.id.ams_bottom_bar)) == listOf("Home", "Categories", "Blog", "Cart", "Account") }
            host.tap("View orders")
            host.dump("my orders") { host.texts().containsAll(listOf("#9000", "\$30.00", "processing", "Ceramic Mug")) }
        }
    }

    /** From My address on: Canada's shipping rate and the first payment method, to the order. */
    private fun AppHost.orderWithCanadasRate() {
        tap("CONTINUE")
        dump("methods for Canada") { view("International flat rate( \$ 15.0 )") != null }
        tapId(R.id.btn_radio, 0)
        tap("Continue")
        dump("payment methods") { view("Shipping method") == null }
        tapId(R.id.btn_radio, 0)
        tap("Continue")
    }

    @Test
    fun aDifferentShippingAddressShowsOnMyAddressAndGoesWithTheOrder() {
        AppHost().start().use { host ->
            host.mugInJanesCart()
            host.tap("Checkout")
            host.tap("CONTINUE")
            host.tapId(R.id.iv_ship_diff_address)
            host.type(R.id.et_first_name, "John")
            host.type(R.id.et_last_name, "Roe")
            host.type(R.id.tv_country, "Canada")
            host.type(R.id.tv_state, "Ontario")
            host.type(R.id.et_address_one, "5 Bay Street")
            host.type(R.id.et_city, "Toronto")
            host.type(R.id.et_postal, "M5J 2N8")
            host.tap("Save")
            host.dump("address") { host.view("My address") != null && host.view("John Roe") != null }
            host.orderWithCanadasRate()
            host.tap("View orders")
            // The mug and the rate to Canada: the order went to the address entered.
            host.dump("my orders") { host.texts().containsAll(listOf("#9000", "\$27.50")) }
        }
    }

    /** Types [text] into the shown form field labelled [label]. */
    private fun AppHost.fill(label: String, text: String) {
        until { field(label) != null }
        field(label)!!.editText!!.setText(text)
    }

    private fun AppHost.field(label: String, root: View = activity.window.decorView): TextInputLayout? = when {
        root is TextInputLayout && root.isShown && root.hint == label -> root
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { field(label, root.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aGuestFillsTheStoresCheckoutFieldsAndOrdersToThatAddressWithAnAccountMadeFromThem() {
        AppHost().use { host ->
            // Guest checkout off, sign-up at checkout on: a guest checks out on the store's own checkout form.
            host.backend.config.getAsJsonArray("account_settings").map { it.asJsonObject }
                .single { it["id"].asString == "woocommerce_enable_guest_checkout" }.addProperty("value", "no")
            host.start()
            host.until { host.activity is HomeActivity && host.view("Ceramic Mug") != null }
            host.tap("Ceramic Mug")
            host.tap("Add to cart")
            host.dump("added") { AppDataStore.getCartItems(host.activity).isNotEmpty() }
            host.tap("Cart")
            host.tap("Checkout")
            host.dump("checkout fields") { host.field("Email address") != null && host.field("Country") != null }
            host.tapId(R.id.iv_ship_diff_address) // unticked: the order ships to the billing address
            host.fill("First name", "Ann")
            host.fill("Last name", "Lee")
            host.fill("Country", "Canada")
            host.fill("State", "Ontario")
            host.fill("Street address", "5 Bay Street")
            host.fill("Town / City", "Toronto")
            host.fill("ZIP code", "M5J 2N8")
            host.fill("Phone", "4165550100")
            host.fill("Email address", "ann.lee@example.com")
            host.tap("Continue")
            host.dump("address") { host.view("My address") != null && host.view("Ann Lee") != null && host.view("ann.lee@example.com") != null }
            host.orderWithCanadasRate()
            host.dump("order received") { host.view("Your order has been received.") != null }
            host.tap("View orders") // the account made from the form holds the order, with Canada's shipping
            host.dump("my orders") { host.texts().containsAll(listOf("#9001", "\$27.50", "Ceramic Mug")) }
        }
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndAnUnknownEmailRegistersANewAccount() {
        AppHost().start().use { host ->
            host.logIn("jane@example.com", "wrong-password")
            host.until { ShadowToast.getTextOfLatestToast() == "The username or password is incorrect" }
            assertEquals(null, AppDataStore.getLoginData(host.activity))
            host.shown(R.id.et_password)!!.setText("")
            host.tap("Continue")
            assertEquals("Please enter your password", (host.shownAll(R.id.til_password).single() as TextInputLayout).error.toString())
        }
        AppHost().start().use { host ->
            host.logIn("new.customer@example.com", "newpass1")
            host.until { AppDataStore.getUserProfile(host.activity)?.email == "new.customer@example.com" }
        }
    }

    @Test
    fun anExpiredCouponIsRefusedWithTheServersMessageAndAValidOneDiscountsTheCart() {
        AppHost().start().use { host ->
            host.until { host.activity is HomeActivity && host.view("Ceramic Mug") != null }
            host.tap("Ceramic Mug")
            host.tap("Add to cart")
            host.tap("Cart")
            host.tap("Apply coupon")
            host.type(R.id.et_coupon, "summer2023")
            host.tapId(R.id.btn_apply_coupon)
            host.until { ShadowToast.getTextOfLatestToast() == "This coupon has expired" }
            host.type(R.id.et_coupon, "mug5")
            host.tapId(R.id.btn_apply_coupon)
            host.dump("discount") { host.shown(R.id.et_coupon) == null && host.view("-\$5.0") != null }
            // A dropped coupon leaves the Total: by its remove icon, and by a quantity change.
            val total = { host.shown(R.id.tv_total_amount)?.text.toString() }
            host.tapId(R.id.iv_coupon_discount)
            host.dump("coupon removed") { host.view("-\$5.0") == null && total() == "\$12.5" }
            host.tap("Apply coupon")
            host.type(R.id.et_coupon, "mug5")
            host.tapId(R.id.btn_apply_coupon)
            host.dump("applied again") { total() == "\$7.5" }
            host.tapId(R.id.iv_plus)
            host.dump("two mugs") { total() == "\$25.0" }
        }
    }

    @Test
    fun redeemedPointsLeaveTheTotalWhenCancelledAndThePointsToEarnStayAfterTheReturn() {
        AppHost().start().use { host ->
            host.mugInJanesCart("VIEW CART")
            val earn = { host.shown(R.id.tv_reward_points)?.text.toString() }
            host.dump("cart") { earn().contains("earn 13 Points") }
            host.tap("Redeem rewards")
            host.until { host.view("Redeem Rewards") != null }
            host.activity.onBackPressed()
            host.dump("back in the cart") { host.view("Redeem Rewards") == null && earn().contains("Points") }
            assertEquals(true, earn().contains("earn 13 Points"))
            host.tap("Redeem rewards")
            // The rewards answer has arrived (it sets the minimum and the balance the redeem checks)
            host.until { host.texts().any { it.startsWith("Minimum points to redeem") } }
            host.type(R.id.et_coupon, "200")
            host.tap("REDEEM POINTS")
            host.dump("redeemed") { host.view("-\$2") != null && host.view("\$10.5") != null }
            host.tapId(R.id.iv_rewards_cancel)
            host.dump("cancelled") { host.view("-\$2") == null && host.shown(R.id.tv_total_amount)?.text.toString() == "\$12.5" }
        }
    }

    @Test
    fun withoutPartialRedemptionTheBalanceIsFilledInWhenTheCartIsWorthMorePoints() {
        val seed = StubBackend.readSeed().apply { getAsJsonObject("rewards").addProperty("wc_points_rewards_partial_redemption_enabled", "no") }
        AppHost(seed).start().use { host ->
            // The \$12.50 mug is worth 1250 points at 100:1, more than Jane's 500.
            host.mugInJanesCart()
            host.tap("Redeem rewards")
            host.dump("rewards") { host.shown(R.id.et_coupon)?.text.toString() == "500" }
        }
    }

    /** From the cart: the billing address as it is, the first shipping method and the payment method listed [payment]-th. */
    private fun AppHost.orderFromTheCart(payment: Int) {
        tap("Checkout")
        tap("CONTINUE")
        tap("Save")
        dump("address") { view("My address") != null }
        tap("CONTINUE")
        tapId(R.id.btn_radio, 0)
        tap("Continue")
        dump("payment methods") { view("Shipping method") == null }
        tapId(R.id.btn_radio, payment)
        tap("Continue")
    }

    @Test
    fun aPercentCouponTakesItsShareOfTheCartAndOfTheOrdersTotal() {
        AppHost().start().use { host ->
            host.mugInJanesCart()
            host.tap("Apply coupon")
            host.type(R.id.et_coupon, "welcome10")
            host.tapId(R.id.btn_apply_coupon)
            host.dump("discount") { host.view("-\$1.25") != null && host.view("\$11.25") != null }
            // The same code typed again in capitals counts once.
            host.tap("Apply coupon")
            host.type(R.id.et_coupon, "WELCOME10")
            host.tapId(R.id.btn_apply_coupon)
            host.dump("same coupon") { host.shown(R.id.et_coupon) == null && host.shown(R.id.tv_coupon_discount_amount) != null }
            assertEquals("\$11.25", host.shown(R.id.tv_total_amount)?.text.toString())
            host.orderFromTheCart(0)
            host.dump("order received") { host.view("Your order has been received.") != null }
            // The coupon went with that order: the next cart is at full price.
            listOf("Home", "Ceramic Mug", "Add to cart", "Cart").forEach(host::tap)
            host.dump("next cart") { host.view("Apply coupon") != null && host.view("\$12.5") != null }
            assertEquals(null, host.view("-\$1.25"))
            host.tap("Account")
            host.tap("My orders")
            // The mug less 10 percent, and Flat rate.
            host.dump("my orders") { host.texts().containsAll(listOf("#9000", "\$16.25")) }
        }
    }

    @Test
    fun aCardOrderPaidOnItsPageEndsOnTheSuccessScreen() {
        AppHost().start().use { host ->
            host.mugInJanesCart()
            host.orderFromTheCart(2)
            val page = { host.activity.findViewById<WebView>(R.id.wv_payments)?.let { shadowOf(it).lastLoadedUrl } }
            host.dump("pay page") { page() != null }
            // The customer's browser posts the pay page's form.
            val form = URL(page()).readText()
            val action = URL(URL(page()), Regex("action=\"([^\"]+)\"").find(form)!!.groupValues[1])
            (action.openConnection() as HttpURLConnection).run {
                doOutput = true
                outputStream.use { it.write("key=${Regex("name=\"key\" value=\"([^\"]+)\"").find(form)!!.groupValues[1]}&card=4242".toByteArray()) }
                assertEquals(200, responseCode)
            }
            host.dump("order received") { host.view("Your order has been received.") != null }
        }
    }

    @Test
    fun aCustomerChangesThePasswordThenLogsOut() {
        AppHost().start().use { host ->
            host.logIn("jane@example.com", "secret123")
            host.tap("Change password")
            host.type(R.id.et_old_password, "secret123")
            host.type(R.id.et_new_password, "secret456")
            host.type(R.id.et_confirm_password, "secret456")
            host.tapId(R.id.btn_save)
            host.dump("changed") { ShadowToast.getTextOfLatestToast() == "Your password has been changed" && host.view("Logout") != null }
            host.tap("Logout")
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            host.dump("logged out") { host.view("Login") != null && host.view("Logout") == null }
        }
    }
}
