// Stands in for the shop vendor's backend (the app configuration service and the WooCommerce-style
// store API behind it), which can't be reached here. It serves the routes the app's ApiService calls,
// from the seed data in seed.json, on 127.0.0.1. Customers, tokens, reviews and orders made while it
// runs are kept in memory. The vendor's paid add-ons in the served configuration stay off.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.min
import kotlin.math.roundToInt

private const val SEED_IMAGES = "https://shop.melririo.example/img/"

class StubBackend(port: Int = 0, seed: JsonObject = readSeed()) {
    private val gson = GsonBuilder().serializeNulls().create()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val executor = Executors.newFixedThreadPool(4)
    private val data: JsonObject = seed.deepCopy()
    private val startedAt = now()

    /** The configuration served at /api/default, as loaded; tests may change it by code. */
    val config: JsonObject = data.getAsJsonObject("config")
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    private val customers = data.getAsJsonArray("customers")
    private val reviews = data.getAsJsonArray("reviews")
    private val orders = JsonArray()
    private val tokens = HashMap<String, Int>()
    private val adminTokens = mutableSetOf(data.getAsJsonObject("admin").str("token"))
    private var nextId = 9000

    init {
        server.executor = executor
        server.createContext("/") { ex -> serve(ex) }
    }

    fun start(): StubBackend = apply { server.start() }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private class Request(
        val method: String,
        val path: List<String>,
        val query: Map<String, String>,
        val body: JsonObject,
        val auth: String,
    ) {
        fun q(name: String) = query[name].orEmpty()
    }

    private class Fail(val status: Int, val code: String, message: String) : Exception(message)

    private fun serve(ex: HttpExchange) {
        var status = 200
        var type = "application/json; charset=utf-8"
        val text = try {
            val req = readRequest(ex)
            if (req.path.size == 2 && req.path[0] == "img") return image(ex, req.path[1])
            synchronized(this) {
                when (val out = route(req)) {
                    is String -> out.also { type = "text/html; charset=utf-8" }
                    else -> gson.toJson(out as JsonElement)
                }
            }.replace(SEED_IMAGES, "$baseUrl/img/")
        } catch (e: Fail) {
            status = e.status
            gson.toJson(json("code" to e.code, "message" to e.message, "data" to json("status" to e.status)))
        } catch (e: Exception) {
            status = 500
            gson.toJson(json("code" to "internal_error", "message" to e.toString()))
        }
        val bytes = text.toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** The seed's product and post images: a plain PNG of one colour, which the name picks. */
    private fun image(ex: HttpExchange, name: String) {
        val picture = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB)
        val graphics = picture.createGraphics()
        graphics.color = Color.getHSBColor((name.hashCode() and 0xff) / 255f, 0.45f, 0.85f)
        graphics.fillRect(0, 0, 240, 240)
        graphics.dispose()
        val bytes = ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
        ex.responseHeaders.add("Content-Type", "image/png")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun readRequest(ex: HttpExchange): Request {
        val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        // JSON bodies from the app; the pay page's form posts arrive url-encoded.
        val body = if (raw.trimStart().startsWith("{")) JsonParser.parseString(raw).asJsonObject
        else JsonObject().apply { parseQuery(raw).forEach { (k, v) -> addProperty(k, v) } }
        val path = ex.requestURI.path.split("/").filter { it.isNotEmpty() }
        return Request(ex.requestMethod, path, parseQuery(ex.requestURI.rawQuery.orEmpty()), body,
            ex.requestHeaders.getFirst("Authorization").orEmpty())
    }

    // "include[]" style keys are joined into one comma list; a plain key given twice keeps its last
    // value, as PHP reads a query (a list's sort choice follows the URL's default order).
    private fun parseQuery(raw: String): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        for (part in raw.split("&").filter { it.isNotEmpty() }) {
            val name = URLDecoder.decode(part.substringBefore("="), "UTF-8")
            val key = name.removeSuffix("[]")
            val value = URLDecoder.decode(part.substringAfter("=", ""), "UTF-8")
            out[key] = if (out[key].isNullOrEmpty() || key == name) value else out[key] + "," + value
        }
        return out
    }

    // ---- routing ---------------------------------------------------------------------------

    private fun route(r: Request): Any {
        val p = r.path
        val post = r.method == "POST"
        return when {
            p == listOf("api", "default") || p == listOf("api", "wc", "default") -> servedConfig()
            p == listOf("api", "init") || p == listOf("api", "wc", "init") -> json("init_updated_at" to startedAt)
            p.lastOrNull() == "apps" && p.size <= 2 -> apps(r)
            p.lastOrNull() == "logout" && p.size <= 2 -> adminLogout(r)
            p.size == 2 && p[0] == "pay" -> payPage(r, p[1].toIntOrNull() ?: 0)
            p.size >= 3 && p[0] == "api" && p[1] == "wc" -> api(r, p[2], p.drop(3), post)
            else -> throw Fail(404, "rest_no_route", "No route for ${r.method} /${p.joinToString("/")}")
        }
    }

    private fun api(r: Request, name: String, rest: List<String>, post: Boolean): Any = when (name) {
        "get_all_settings" -> data["settings"]
        "get_async_dashboard" -> dashboard()
        "get_countries" -> data["countries"]
        "get_checkout_fields" -> data["checkout_fields"]
        "get_payment_methods" -> data["payment_methods"]
        "get_pr_settings" -> data["rewards"]
        "get_pr_effective_discount" -> effectiveDiscount(r.body)
        "verify_user" -> json("user_login" to findCustomer(r.body.str("username"))?.str("username").orEmpty())
        "login" -> login(r.body)
        "register" -> register(r.body)
        "get_user_auth_cookies" -> authCookies(r)
        "get_user_profile" -> if (post) editProfile(r) else profile(customerOf(r))
        "post_user_profile_change_password" -> changePassword(r)
        "post_send_password_reset_link" -> resetLink(r.body)
        "get_all_categories" -> categoryTree(r.q("category").toIntOrNull() ?: 0)
        "get_product_attributes_and_terms" -> attributeFilters(r.query)
        "get_products", "get_search_products" -> when {
            rest.size == 2 && rest[1] == "variations" -> variations(productById(rest[0].toIntOrNull()))
            rest.size == 1 -> productOut(productById(rest[0].toIntOrNull()))
            else -> productList(r.query)
        }
        "get_product_details" -> productDetails(rest.firstOrNull()?.toIntOrNull())
        "get_product_reviews" -> reviewList(r.query)
        "post_product_reviews" -> submitReview(r)
        "get_product_reviews_star_ratings" -> starRatings(r.q("product_id").toIntOrNull() ?: 0)
        "get_blogs" -> page(postList(r.query), r.query)
        "get_pages" -> page(pageList(r.query), r.query)
        "get_all_blog_categories" -> terms(rest.firstOrNull() ?: "categories")
        "get_custom_posts" -> customPosts(rest, r.query)
        "get_menu" -> menu(r.q("menus"))
        "get_coupon" -> coupon(rest.firstOrNull().orEmpty(), r)
        "get_applicable_shipping_method" -> shippingMethods(r.body)
        "post_create_order" -> createOrder(r.body, customerOf(r))
        "post_create_guest_order" -> createOrder(r.body, null)
        "get_order_details" -> orderDetails(r)
        "get_orders", "get_my_orders" -> myOrders(r)
        else -> throw Fail(404, "rest_no_route", "No route api/wc/$name")
    }

    // ---- configuration ---------------------------------------------------------------------

    private val apiNames = listOf(
        "get_all_blog_categories", "get_all_categories", "get_all_settings", "get_applicable_shipping_method",
        "get_async_dashboard", "get_blogs", "get_checkout_fields", "get_countries", "get_coupon", "get_custom_posts",
        "get_menu", "get_my_orders", "get_order_details", "get_orders", "get_pages", "get_payment_methods",
        "get_pr_effective_discount", "get_pr_settings", "get_product_attributes_and_terms", "get_product_details",
        "get_product_reviews", "get_product_reviews_star_ratings", "get_products", "get_search_products",
        "get_user_auth_cookies", "get_user_profile", "login", "post_create_guest_order", "post_create_order",
        "post_product_reviews", "post_send_password_reset_link", "post_user_profile_change_password", "register",
        "verify_user",
    )

    private fun servedConfig(): JsonObject = config.deepCopy().apply {
        add("api_version_info", JsonObject().apply {
            apiNames.forEach { add("api_ams_wc_$it", json("apiUrl" to "$baseUrl/api/wc/$it")) }
        })
        addProperty("api_v1_baseurl", baseUrl)
        addProperty("api_v2_baseurl", baseUrl)
    }

    private fun dashboard(): JsonArray {
        val products = data.arr("products").map { it.asJsonObject }
        val posts = data.arr("posts").map { it.asJsonObject }.sortedByDescending { it.str("date") }
        return JsonArray().apply {
            for (item in data.arr("dashboard").map { it.asJsonObject.deepCopy() }) {
                val values: List<JsonElement> = when (item.str("item_type")) {
                    "product_categories" -> data.arr("categories").map { it.asJsonObject }
                        .filter { it.int("parent") == 0 }.map { categoryOut(it) }
                    "new_products" -> products.sortedByDescending { it.str("date_created") }.take(6).map { productOut(it) }
                    "sale_products" -> products.map { productOut(it) }.filter { it.bool("on_sale") }
                    "featured_products" -> products.filter { it.bool("featured") }.map { productOut(it) }
                    "blogs" -> posts.take(5).map { postOut(it) }
                    "sticky_blogs" -> posts.filter { it.bool("sticky") }.ifEmpty { posts.take(4) }.map { postOut(it) }
                    "blog_categories" -> terms("categories").toList()
                    "pages" -> data.arr("pages").map { pageOut(it.asJsonObject) }
                    else -> emptyList() // banners, and the locally kept recently viewed and cart sections
                }
                item.add("value", JsonArray().apply { values.forEach { add(it) } })
                item.add("style", sectionStyle(item.getAsJsonObject("style")))
                add(item)
            }
        }
    }

    // Every colour a section reads comes as a hex string and as a colour object built from it.
    private fun sectionStyle(seedStyle: JsonObject): JsonObject {
        val style = json(
            "section_bg_color" to "#FFFFFF", "section_heading_color" to "#222222",
            "section_button_color" to "#1E3A5F", "section_button_text_color" to "#FFFFFF",
            "main_banner_text" to "", "main_banner_font_name" to "", "main_banner_font_size" to "",
            "main_banner_font_color" to "", "main_banner_solid_color" to "",
            "product_categories_columns" to "2", "product_categories_type" to 1, "product_categories_shape" to "square",
            "show_product_category_name" to 1, "blog_categories_columns" to "2", "blog_categories_shape" to "square",
            "categories_text_font_color" to "#222222", "categories_solid_bg_color" to "#E8EEF5",
            "categories_solid_text_color" to "#1E3A5F", "blog_categories_bg_color" to "#E8EEF5",
            "blog_categories_text_color" to "#1E3A5F",
        )
        seedStyle.entrySet().forEach { style.add(it.key, it.value) }
        for (key in style.keySet().filter { it.endsWith("_color") }.toList()) {
            val hex = style.str(key)
            style.add(key + "_object", if (hex.isEmpty()) JsonNull.INSTANCE else colour(hex))
        }
        return style
    }

    private fun colour(hex: String) = json("app_data" to json("colors" to listOf(json("hex" to hex))), "portal_data" to hex)

    // ---- admin routes (app builder's app list) ---------------------------------------------

    private fun apps(r: Request): JsonObject {
        if (r.auth.substringAfterLast(' ') !in adminTokens) return json("code" to 401, "message" to "Unauthenticated", "data" to null)
        val search = r.q("search_field").lowercase()
        val all = data.getAsJsonObject("admin").arr("apps").map { it.asJsonObject }
            .filter { it.str("app_name").lowercase().contains(search) }
        val limit = r.q("limit").toIntOrNull() ?: 20
        val pageNo = r.q("page").toIntOrNull() ?: 1
        return json("code" to 200, "data" to all.drop((pageNo - 1) * limit).take(limit))
    }

    private fun adminLogout(r: Request): JsonObject {
        if (!adminTokens.remove(r.auth.substringAfterLast(' '))) throw Fail(401, "unauthenticated", "Not logged in")
        return JsonObject()
    }

    // ---- customers ---------------------------------------------------------------------------

    private fun findCustomer(login: String): JsonObject? = customers.map { it.asJsonObject }.firstOrNull {
        login.isNotEmpty() && (it.str("email").equals(login, true) || it.str("username").equals(login, true))
    }

    private fun customerOf(r: Request): JsonObject {
        val id = tokens[r.auth.trim().substringAfterLast(' ')] ?: throw Fail(401, "jwt_auth_invalid_token", "Invalid or missing token")
        return customers.map { it.asJsonObject }.first { it.int("id") == id }
    }

    private fun issueToken(c: JsonObject): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = c.int("id")
        return json("token_type" to "Bearer", "access_token" to token, "user_id" to c.int("id"),
            "user_email" to c.str("email"), "user_display_name" to "${c.str("first_name")} ${c.str("last_name")}".trim())
    }

    private fun login(b: JsonObject): JsonObject {
        if (b.str("login_type") == "2") throw Fail(400, "social_login_disabled", "Social login is not enabled for this store")
        val c = findCustomer(b.str("username"))
        if (c == null || c.str("password") != b.str("password")) throw Fail(403, "invalid_credentials", "The username or password is incorrect")
        return issueToken(c)
    }

    private fun register(b: JsonObject): JsonObject {
        val email = b.str("email").trim()
        if (!email.contains("@")) throw Fail(400, "invalid_email", "A valid email address is required")
        // An account made at checkout comes without a password: the store generates one.
        val password = b.str("password").ifEmpty { UUID.randomUUID().toString() }
        if (password.length < 6) throw Fail(400, "weak_password", "The password needs at least 6 characters")
        if (findCustomer(email) != null) throw Fail(400, "registration-error-email-exists", "An account is already registered with $email")
        val c = json("id" to nextId++, "username" to email.substringBefore("@"), "email" to email, "password" to password,
            "first_name" to b.str("first_name"), "last_name" to b.str("last_name"), "points" to 0)
        val billing = address(b.obj("billing"), true)
        if (billing.str("email").isEmpty()) billing.addProperty("email", email)
        if (billing.str("phone").isEmpty()) billing.addProperty("phone", b.str("phone"))
        c.add("billing", billing)
        c.add("shipping", address(b.obj("shipping"), false))
        customers.add(c)
        return issueToken(c)
    }

    private val addressKeys = listOf("first_name", "last_name", "company", "address_1", "address_2", "city", "state", "postcode", "country")

    private fun address(from: JsonObject, billing: Boolean) = JsonObject().apply {
        (if (billing) addressKeys + listOf("email", "phone") else addressKeys).forEach { addProperty(it, from.str(it)) }
    }

    private fun profile(c: JsonObject) = json("id" to c.int("id"), "username" to c.str("username"), "email" to c.str("email"),
        "first_name" to c.str("first_name"), "last_name" to c.str("last_name"), "billing" to c["billing"],
        "shipping" to c["shipping"], "avatar_url" to "", "ams_rewards_points_balance" to c.int("points"))

    // Only the fields sent change; an address sent is merged into the stored one.
    private fun editProfile(r: Request): JsonObject {
        val c = customerOf(r)
        listOf("first_name", "last_name").filter { r.body.has(it) }.forEach { c.addProperty(it, r.body.str(it)) }
        if (r.body.has("email") && r.body.str("email") != c.str("email")) {
            if (findCustomer(r.body.str("email")) != null) throw Fail(400, "email_exists", "That email address is already in use")
            c.addProperty("email", r.body.str("email"))
        }
        for (kind in listOf("billing", "shipping")) {
            val sent = r.body.obj(kind)
            sent.entrySet().filter { c.getAsJsonObject(kind).has(it.key) }.forEach { c.getAsJsonObject(kind).add(it.key, it.value) }
        }
        return profile(c)
    }

    private fun changePassword(r: Request): JsonObject {
        val c = customerOf(r)
        val b = r.body
        if (c.str("password") != b.str("old_password")) throw Fail(400, "incorrect_password", "The current password is incorrect")
        if (b.str("new_password") != b.str("confirm_password")) throw Fail(400, "password_mismatch", "The new passwords do not match")
        if (b.str("new_password").length < 6) throw Fail(400, "weak_password", "The password needs at least 6 characters")
        c.addProperty("password", b.str("new_password"))
        return json("message" to "Password changed")
    }

    private fun resetLink(b: JsonObject): JsonObject {
        val c = findCustomer(b.str("email")) ?: throw Fail(404, "invalid_email", "There is no account with that email address")
        return json("message" to "A password reset link has been sent to ${c.str("email")}")
    }

    private fun authCookies(r: Request): JsonObject {
        val c = customerOf(r)
        val token = r.auth.substringAfterLast(' ')
        val expires = System.currentTimeMillis() / 1000 + 14 * 24 * 3600
        return json("cookie_hash" to md5(data.str("site_url")),
            "wordpress_logged_in_" to "${c.str("username")}|$expires|$token|${md5(c.str("username") + expires + token)}")
    }

    // ---- catalogue ---------------------------------------------------------------------------

    private fun categoryOut(c: JsonObject) = json("id" to c.int("id"), "term_id" to c.int("id"), "name" to c.str("name"),
        "slug" to c.str("slug"), "parent" to c.int("parent"), "count" to productsIn(c.int("id")).size,
        "image" to json("src" to c.str("image")))

    private fun subCategoryIds(id: Int): Set<Int> = setOf(id) + data.arr("categories").map { it.asJsonObject }
        .filter { it.int("parent") == id }.flatMap { subCategoryIds(it.int("id")) }

    private fun productsIn(categoryId: Int): List<JsonObject> {
        val ids = subCategoryIds(categoryId)
        return data.arr("products").map { it.asJsonObject }.filter { p -> p.arr("categories").any { it.asInt in ids } }
    }

    private fun categoryTree(parent: Int): JsonArray = JsonArray().apply {
        data.arr("categories").map { it.asJsonObject }.filter { it.int("parent") == parent }
            .forEach { add(categoryOut(it).apply { add("children", categoryTree(it.int("id"))) }) }
    }

    private fun productById(id: Int?): JsonObject = data.arr("products").map { it.asJsonObject }.firstOrNull { it.int("id") == id }
        ?: throw Fail(404, "woocommerce_rest_product_invalid_id", "Invalid product ID")

    private fun variationById(id: Int?): Pair<JsonObject, JsonObject>? = data.arr("products").map { it.asJsonObject }
        .flatMap { p -> p.arr("variations").map { p to it.asJsonObject } }.firstOrNull { it.second.int("id") == id }

    private fun productDetails(id: Int?): JsonObject =
        variationById(id)?.let { (p, v) -> variationOut(p, v) } ?: productOut(productById(id))

    private fun attributeDef(id: Int) = data.arr("attributes").map { it.asJsonObject }.first { it.int("id") == id }

    private fun approvedReviews(productId: Int) = reviews.map { it.asJsonObject }
        .filter { it.int("product_id") == productId && it.str("status") == "approved" }

    private fun stockStatus(item: JsonObject) = when {
        !item.bool("manage_stock") -> item.str("stock_status").ifEmpty { "instock" }
        item.int("stock_quantity") > 0 -> "instock"
        else -> "outofstock"
    }

    // Prices and stock of one sellable item (simple product or variation).
    private fun priceFields(item: JsonObject): JsonObject {
        val regular = item.num("regular_price")
        val sale = item.str("sale_price").toDoubleOrNull()
        val onSale = sale != null && sale < regular
        val price = if (onSale) sale!! else regular
        return json("price" to money(price), "regular_price" to money(regular), "sale_price" to if (onSale) money(sale!!) else "",
            "on_sale" to onSale, "ams_price_to_display" to money(price),
            "ams_product_discount_percentage" to if (onSale) ((regular - price) / regular * 100).roundToInt().toString() else "0",
            "manage_stock" to item.bool("manage_stock"), "stock_quantity" to if (item.bool("manage_stock")) item.int("stock_quantity") else null,
            "stock_status" to stockStatus(item), "purchasable" to (price > 0), "backorders" to "no", "low_stock_amount" to 2)
    }

    private fun image(id: Int, src: String) = json("id" to id, "src" to src, "medium" to src, "thumbnail" to src, "name" to src.substringAfterLast('/'))

    private fun productOut(p: JsonObject): JsonObject {
        val id = p.int("id")
        val variations = p.arr("variations").map { variationOut(p, it.asJsonObject) }
        val reviewed = approvedReviews(id)
        val out = json("id" to id, "name" to p.str("name"), "slug" to p.str("slug"), "permalink" to "${data.str("site_url")}/product/${p.str("slug")}/",
            "type" to p.str("type"), "status" to "publish", "featured" to p.bool("featured"), "sku" to p.str("sku"),
            "description" to p.str("description"), "short_description" to p.str("short_description"),
            "date_created" to p.str("date_created"), "total_sales" to p.int("total_sales"), "menu_order" to p.int("menu_order"),
            "external_url" to "", "button_text" to "", "sold_individually" to false, "parent_id" to 0,
            "average_rating" to money(if (reviewed.isEmpty()) 0.0 else reviewed.sumOf { it.num("rating") } / reviewed.size),
            "rating_count" to reviewed.size, "reviews_allowed" to true,
            "images" to p.arr("images").mapIndexed { i, src -> image(id * 10 + i, src.asString) },
            "categories" to p.arr("categories").map { c -> data.arr("categories").map { it.asJsonObject }.first { it.int("id") == c.asInt }
                .let { json("id" to it.int("id"), "name" to it.str("name"), "slug" to it.str("slug")) } },
            "attributes" to p.arr("attributes").mapIndexed { i, a -> a.asJsonObject.let { json("id" to it.int("id"),
                "name" to attributeDef(it.int("id")).str("name"), "position" to i, "visible" to true,
                "variation" to it.bool("variation"), "options" to it["options"]) } },
            "default_attributes" to p.arr("default_attributes"), "meta_data" to JsonArray(),
            "variations" to variations.map { it.int("id") }, "related_ids" to relatedIds(p),
        )
        priceFields(p).entrySet().forEach { out.add(it.key, it.value) }
        if (variations.isNotEmpty()) {
            // A variable product shows its cheapest variation's price, and is in stock if any variation is.
            val cheapest = variations.minBy { it.num("price") }
            listOf("price", "regular_price", "sale_price", "on_sale", "ams_price_to_display", "ams_product_discount_percentage")
                .forEach { out.add(it, cheapest[it]) }
            out.addProperty("stock_status", if (variations.any { it.str("stock_status") == "instock" }) "instock" else "outofstock")
            val defaults = p.arr("default_attributes").associate { it.asJsonObject.str("name") to it.asJsonObject.str("option") }
            out.addProperty("ams_default_variation_id", p.arr("variations").map { it.asJsonObject }
                .firstOrNull { v -> v.obj("attributes").entrySet().all { defaults[it.key] == it.value.asString } }?.int("id") ?: 0)
        } else {
            out.addProperty("ams_default_variation_id", 0)
        }
        return out
    }

    private fun variationOut(p: JsonObject, v: JsonObject): JsonObject {
        val attrs = v.obj("attributes").entrySet().map { (name, option) ->
            json("id" to data.arr("attributes").map { it.asJsonObject }.first { it.str("name") == name }.int("id"), "name" to name, "option" to option.asString)
        }
        val out = json("id" to v.int("id"), "parent_id" to p.int("id"), "type" to "variation", "status" to "publish",
            "name" to "${p.str("name")} - ${attrs.joinToString(", ") { it.str("option") }}", "sku" to v.str("sku"),
            "permalink" to "${data.str("site_url")}/product/${p.str("slug")}/?variation_id=${v.int("id")}",
            "image" to image(v.int("id"), v.str("image")), "images" to listOf(image(v.int("id"), v.str("image"))), "attributes" to attrs)
        priceFields(v).entrySet().forEach { out.add(it.key, it.value) }
        return out
    }

    private fun relatedIds(p: JsonObject): List<Int> {
        val cats = p.arr("categories").map { it.asInt }.toSet()
        return data.arr("products").map { it.asJsonObject }
            .filter { o -> o.int("id") != p.int("id") && o.arr("categories").any { it.asInt in cats } }.map { it.int("id") }
    }

    private fun variations(p: JsonObject) = JsonArray().apply { p.arr("variations").forEach { add(variationOut(p, it.asJsonObject)) } }

    private fun yes(v: String) = v == "1" || v == "true" || v == "yes"

    // Attribute terms are matched by id, slug or name; several values mean any of them.
    private fun hasTerm(p: JsonObject, attrSlug: String, wanted: List<String>): Boolean {
        val attr = data.arr("attributes").map { it.asJsonObject }.firstOrNull { it.str("slug") == attrSlug } ?: return false
        val names = attr.arr("terms").map { it.asJsonObject }
            .filter { t -> wanted.any { w -> w == t.str("id") || w.equals(t.str("slug"), true) || w.equals(t.str("name"), true) } }
            .map { it.str("name") }
        val options = p.arr("attributes").map { it.asJsonObject }.filter { it.int("id") == attr.int("id") }
            .flatMap { it.arr("options").map { o -> o.asString } }
        return options.any { it in names }
    }

    private fun filteredProducts(q: Map<String, String>): List<JsonObject> {
        var list = data.arr("products").map { productOut(it.asJsonObject) }
        val raw = data.arr("products").map { it.asJsonObject }.associateBy { it.int("id") }
        q["include"]?.takeIf { it.isNotBlank() }?.split(",")?.mapNotNull { it.trim().toIntOrNull() }?.let { ids -> list = list.filter { it.int("id") in ids } }
        q["search"]?.takeIf { it.isNotBlank() }?.let { s ->
            list = list.filter { it.str("name").contains(s, true) || it.str("sku").contains(s, true) || it.str("short_description").contains(s, true) }
        }
        q["category"]?.takeIf { it.isNotBlank() }?.let { c ->
            val cat = data.arr("categories").map { it.asJsonObject }.firstOrNull { it.str("id") == c || it.str("slug") == c }
            val ids = if (cat == null) emptySet() else productsIn(cat.int("id")).map { it.int("id") }.toSet()
            list = list.filter { it.int("id") in ids }
        }
        if (yes(q["on_sale"].orEmpty())) list = list.filter { it.bool("on_sale") }
        if (yes(q["featured"].orEmpty())) list = list.filter { it.bool("featured") }
        q["stock_status"]?.takeIf { it.isNotBlank() }?.let { s -> list = list.filter { it.str("stock_status") == s } }
        if (setting("woocommerce_hide_out_of_stock_items") == "yes") list = list.filter { it.str("stock_status") == "instock" }
        q["min_price"]?.toDoubleOrNull()?.let { m -> list = list.filter { it.num("price") >= m } }
        q["max_price"]?.toDoubleOrNull()?.let { m -> list = list.filter { it.num("price") <= m } }
        for ((key, value) in q.filterKeys { it.startsWith("filter[") }) {
            val wanted = value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            if (wanted.isNotEmpty()) list = list.filter { hasTerm(raw.getValue(it.int("id")), key.removePrefix("filter[").removeSuffix("]"), wanted) }
        }
        return list
    }

    private fun productList(q: Map<String, String>): JsonArray {
        val orderBy = q["orderby"].orEmpty().ifEmpty { "date" }
        val comparator: Comparator<JsonObject> = when (orderBy) {
            "price", "price-desc" -> compareBy { it.num("price") }
            "popularity" -> compareBy { it.int("total_sales") }
            "rating" -> compareBy { it.num("average_rating") }
            "menu_order" -> compareBy { it.int("menu_order") }
            "title" -> compareBy { it.str("name").lowercase() }
            "id" -> compareBy { it.int("id") }
            else -> compareBy { it.str("date_created") }
        }
        val desc = orderBy == "price-desc" || q["order"].orEmpty().ifEmpty { if (orderBy == "price" || orderBy == "title") "asc" else "desc" } == "desc"
        val list = filteredProducts(q).sortedWith(if (desc) comparator.reversed() else comparator)
        return page(list, q)
    }

    // page/per_page as in WooCommerce; "limit" is taken as per_page.
    private fun page(list: List<JsonElement>, q: Map<String, String>): JsonArray {
        val perPage = (q["per_page"] ?: q["limit"])?.toIntOrNull()?.coerceIn(1, 100) ?: 10
        val pageNo = q["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        return JsonArray().apply { list.drop((pageNo - 1) * perPage).take(perPage).forEach { add(it) } }
    }

    private fun attributeFilters(q: Map<String, String>): JsonArray {
        val products = filteredProducts(q.filterKeys { it in setOf("category", "on_sale", "featured", "search") })
            .map { productById(it.int("id")) }
        return JsonArray().apply {
            for (attr in data.arr("attributes").map { it.asJsonObject }) {
                val values = attr.arr("terms").map { it.asJsonObject }.mapNotNull { t ->
                    val count = products.count { hasTerm(it, attr.str("slug"), listOf(t.str("id"))) }
                    if (count == 0) null else json("term_id" to t.int("id"), "label" to t.str("name"), "name" to t.str("name"),
                        "slug" to t.str("slug"), "count" to count)
                }
                if (values.isNotEmpty()) add(json("id" to attr.str("slug"), "label" to attr.str("name"), "name" to attr.str("name"), "values" to values))
            }
        }
    }

    // ---- reviews -----------------------------------------------------------------------------

    private fun reviewList(q: Map<String, String>): JsonArray {
        val id = q["product_id"]?.toIntOrNull() ?: 0
        return page(approvedReviews(id).sortedByDescending { it.str("date_created") }, q)
    }

    private fun starRatings(productId: Int): JsonObject {
        val all = approvedReviews(productId)
        fun n(stars: Int) = all.count { it.num("rating").roundToInt() == stars }
        return json("total_star_ratings" to all.size, "one_star_ratings" to n(1), "two_star_ratings" to n(2),
            "three_star_ratings" to n(3), "four_star_ratings" to n(4), "five_star_ratings" to n(5),
            "average_rating" to money(if (all.isEmpty()) 0.0 else all.sumOf { it.num("rating") } / all.size))
    }

    private fun submitReview(r: Request): JsonObject {
        val b = r.body
        val product = productById(b.str("product_id").toIntOrNull())
        if (b.str("review").isBlank()) throw Fail(400, "rest_missing_callback_param", "A review text is required")
        if (b.str("reviewer").isBlank() || !b.str("reviewer_email").contains("@")) throw Fail(400, "rest_invalid_param", "Reviewer name and email are required")
        val rating = b.str("rating").toDoubleOrNull()?.roundToInt() ?: 0
        if (rating !in 0..5 || (rating == 0 && setting("woocommerce_review_rating_required") == "yes" && b.has("rating")))
            throw Fail(400, "rest_invalid_param", "The rating must be between 1 and 5")
        val review = json("id" to nextId++, "product_id" to product.int("id"), "reviewer" to b.str("reviewer"),
            "reviewer_email" to b.str("reviewer_email"), "review" to b.str("review"), "rating" to rating,
            "status" to "approved", "date_created" to now())
        reviews.add(review)
        return review
    }

    // ---- blog, pages, menus ------------------------------------------------------------------

    private fun rendered(s: String) = json("rendered" to s)

    private fun termOut(t: JsonObject, taxonomy: String) = json("id" to t.int("id"), "term_id" to t.int("id"), "name" to t.str("name"),
        "slug" to t.str("slug"), "parent" to t.int("parent"), "taxonomy" to taxonomy,
        "count" to data.arr("posts").count { p -> p.asJsonObject.arr(if (taxonomy == "post_tag") "tags" else "categories").any { it.asInt == t.int("id") } },
        "link" to "${data.str("site_url")}/${if (taxonomy == "post_tag") "tag" else "category"}/${t.str("slug")}/")

    private fun terms(restBase: String): JsonArray = JsonArray().apply {
        val tags = restBase == "tags"
        data.arr(if (tags) "tags" else "blog_categories").forEach { add(termOut(it.asJsonObject, if (tags) "post_tag" else "category")) }
    }

    private fun postOut(p: JsonObject): JsonObject {
        val author = data.arr("authors").map { it.asJsonObject }.first { it.int("id") == p.int("author") }
        val cats = data.arr("blog_categories").map { it.asJsonObject }.filter { c -> p.arr("categories").any { it.asInt == c.int("id") } }
        val tags = data.arr("tags").map { it.asJsonObject }.filter { t -> p.arr("tags").any { it.asInt == t.int("id") } }
        return json("id" to p.int("id"), "date" to p.str("date"), "slug" to p.str("slug"), "type" to "post",
            "link" to "${data.str("site_url")}/${p.str("slug")}/", "title" to rendered(p.str("title")), "name" to p.str("title"),
            "content" to rendered(p.str("content")), "excerpt" to rendered(p.str("excerpt")), "author" to p.int("author"),
            "sticky" to p.bool("sticky"), "categories" to cats.map { json("id" to it.int("id"), "name" to it.str("name")) }, "tags" to p["tags"],
            "featured_image_src" to p.str("featured_image_src"), "source_url" to p.str("featured_image_src"),
            "_embedded" to json("author" to listOf(json("id" to author.int("id"), "name" to author.str("name"),
                "avatar_urls" to json("24" to author.str("avatar"), "48" to author.str("avatar"), "96" to author.str("avatar")))),
                "wp_term" to listOf(cats.map { termOut(it, "category") }, tags.map { termOut(it, "post_tag") })))
    }

    private fun postList(q: Map<String, String>): List<JsonObject> {
        fun ids(key: String) = q[key]?.split(",")?.mapNotNull { it.trim().toIntOrNull() }.orEmpty()
        var list = data.arr("posts").map { it.asJsonObject }
        ids("include").ifEmpty { ids("blog_id") }.takeIf { it.isNotEmpty() }?.let { inc -> list = list.filter { it.int("id") in inc } }
        ids("categories").takeIf { it.isNotEmpty() }?.let { c -> list = list.filter { p -> p.arr("categories").any { it.asInt in c } } }
        ids("tags").takeIf { it.isNotEmpty() }?.let { t -> list = list.filter { p -> p.arr("tags").any { it.asInt in t } } }
        ids("author").takeIf { it.isNotEmpty() }?.let { a -> list = list.filter { it.int("author") in a } }
        ids("exclude").takeIf { it.isNotEmpty() }?.let { e -> list = list.filter { it.int("id") !in e } }
        q["sticky"]?.takeIf { it.isNotBlank() }?.let { s -> list = list.filter { it.bool("sticky") == yes(s) } }
        q["search"]?.takeIf { it.isNotBlank() }?.let { s -> list = list.filter { it.str("title").contains(s, true) || it.str("content").contains(s, true) } }
        list = list.sortedBy { if (q["orderby"] == "title") it.str("title") else it.str("date") }
        if (q["order"] != "asc") list = list.reversed()
        return list.map { postOut(it) }
    }

    private fun pageOut(p: JsonObject) = json("id" to p.int("id"), "parent" to p.int("parent"), "slug" to p.str("slug"), "type" to "page",
        "link" to "${data.str("site_url")}/${p.str("slug")}/", "title" to rendered(p.str("title")), "name" to p.str("title"),
        "content" to rendered(p.str("content")))

    private fun pageList(q: Map<String, String>): List<JsonObject> {
        var list = data.arr("pages").map { it.asJsonObject }
        (q["include"].orEmpty().ifEmpty { q["page_id"].orEmpty() }).split(",").mapNotNull { it.trim().toIntOrNull() }
            .takeIf { it.isNotEmpty() }?.let { inc -> list = list.filter { it.int("id") in inc } }
        q["parent"]?.toIntOrNull()?.let { parent -> list = list.filter { it.int("parent") == parent } }
        q["search"]?.takeIf { it.isNotBlank() }?.let { s -> list = list.filter { it.str("title").contains(s, true) || it.str("content").contains(s, true) } }
        return list.sortedBy { it.str("title") }.map { pageOut(it) }
    }

    // get_custom_posts/{rest_base}[/{id}]: a taxonomy base lists its terms, or with an id the posts in
    // that term; a post type base lists its items, or with an id (or ?rest=id) the one item.
    private fun customPosts(rest: List<String>, q: Map<String, String>): JsonElement {
        val base = rest.firstOrNull().orEmpty()
        val id = rest.getOrNull(1)?.toIntOrNull() ?: q["rest"]?.toIntOrNull()
        fun one(items: List<JsonObject>) = items.firstOrNull { it.int("id") == id } ?: throw Fail(404, "rest_post_invalid_id", "Invalid post ID")
        return when (base) {
            "categories", "tags" -> if (id == null) terms(base) else page(postList(q + ((if (base == "tags") "tags" else "categories") to id.toString())), q)
            "product_cat" -> if (id == null) categoryTree(0) else productList(q + ("category" to id.toString()))
            "pages", "page" -> if (id == null) page(pageList(q), q) else one(pageList(emptyMap()))
            "products", "product" -> if (id == null) productList(q) else productOut(productById(id))
            "posts", "post", "" -> if (id == null) page(postList(q), q) else one(postList(emptyMap()))
            else -> throw Fail(404, "rest_no_route", "Unknown post type $base")
        }
    }

    private fun menu(ids: String): JsonArray {
        val wanted = ids.split(",").mapNotNull { it.trim().toIntOrNull() }
        return JsonArray().apply {
            data.arr("menus").map { it.asJsonObject }.filter { wanted.isEmpty() || it.int("id") in wanted }
                .forEach { m -> m.arr("items").forEach { add(it) } }
        }
    }

    // ---- coupons, shipping, rewards ------------------------------------------------------------

    private fun couponByCode(code: String) = data.arr("coupons").map { it.asJsonObject }.firstOrNull { it.str("code").equals(code.trim(), true) }

    // The rules that need no cart; cart rules are checked again when the order is made. The
    // customer's rules (email, uses per customer) need an email: the app looks coupons up without
    // the customer's token, so they are checked against the order's billing email.
    private fun checkCoupon(c: JsonObject, email: String) {
        val expires = c.str("date_expires")
        if (expires.isNotEmpty() && expires < now()) throw Fail(400, "woocommerce_rest_coupon_expired", "This coupon has expired")
        if (c.str("usage_limit").isNotEmpty() && c.int("usage_count") >= c.int("usage_limit"))
            throw Fail(400, "woocommerce_rest_coupon_usage_limit", "Coupon usage limit has been reached")
        val allowed = c.arr("email_restrictions").map { it.asString.lowercase() }
        if (allowed.isNotEmpty() && email.isNotEmpty() && email.lowercase() !in allowed) throw Fail(400, "woocommerce_rest_coupon_email", "This coupon is not valid for your account")
        if (email.isNotEmpty() && c.str("usage_limit_per_user").isNotEmpty() &&
            orders.count { o -> o.asJsonObject.getAsJsonObject("billing").str("email").equals(email, true) &&
                o.asJsonObject.arr("coupon_lines").any { it.asJsonObject.str("code").equals(c.str("code"), true) } } >= c.int("usage_limit_per_user"))
            throw Fail(400, "woocommerce_rest_coupon_usage_limit", "You have already used this coupon")
    }

    private fun coupon(code: String, r: Request): JsonArray {
        val c = couponByCode(code) ?: return JsonArray()
        checkCoupon(c, tokens[r.auth.substringAfterLast(' ')]?.let { id -> customers.map { it.asJsonObject }.first { it.int("id") == id }.str("email") }.orEmpty())
        return JsonArray().apply {
            add(json("id" to c.int("id"), "code" to c.str("code"), "amount" to money(c.num("amount")), "discount_type" to c.str("discount_type"),
                "free_shipping" to c.bool("free_shipping"), "minimum_amount" to c.str("minimum_amount"), "maximum_amount" to c.str("maximum_amount"),
                "date_expires" to c["date_expires"], "individual_use" to c.bool("individual_use"), "product_ids" to c["product_ids"],
                "excluded_product_ids" to c["excluded_product_ids"], "exclude_sale_items" to c.bool("exclude_sale_items")))
        }
    }

    private class Line(val productId: Int, val variationId: Int, val item: JsonObject, val quantity: Int, val price: Double, val onSale: Boolean)

    // Line items sent as {product_id, quantity}; product_id may name a variation.
    private fun lines(items: List<JsonElement>): List<Line> = items.map { e ->
        val o = e.asJsonObject
        val id = o.str("product_id").toIntOrNull() ?: o.str("variation_id").toIntOrNull()
        val qty = o.int("quantity")
        if (qty < 1) throw Fail(400, "woocommerce_rest_invalid_quantity", "Quantity must be at least 1")
        val v = variationById(id) ?: variationById(o.str("variation_id").toIntOrNull())
        val out = if (v != null) variationOut(v.first, v.second) else productOut(productById(id))
        if (out.str("type") == "variable") throw Fail(400, "woocommerce_rest_invalid_product", "Choose the options of ${out.str("name")}")
        Line(v?.first?.int("id") ?: out.int("id"), v?.second?.int("id") ?: 0, out, qty, out.num("price"), out.bool("on_sale"))
    }

    private fun couponDiscount(c: JsonObject, lines: List<Line>): Double {
        val subtotal = lines.sumOf { it.price * it.quantity }
        if (c.str("minimum_amount").isNotEmpty() && subtotal < c.num("minimum_amount"))
            throw Fail(400, "woocommerce_rest_coupon_minimum", "The minimum spend for ${c.str("code")} is ${money(c.num("minimum_amount"))}")
        if (c.str("maximum_amount").isNotEmpty() && subtotal > c.num("maximum_amount"))
            throw Fail(400, "woocommerce_rest_coupon_maximum", "The maximum spend for ${c.str("code")} is ${money(c.num("maximum_amount"))}")
        val only = c.arr("product_ids").map { it.asInt }
        val excluded = c.arr("excluded_product_ids").map { it.asInt }
        val eligible = lines.filter { (only.isEmpty() || it.productId in only || it.variationId in only) &&
            it.productId !in excluded && !(c.bool("exclude_sale_items") && it.onSale) }
        if (eligible.isEmpty() && !c.bool("free_shipping")) throw Fail(400, "woocommerce_rest_coupon_products", "${c.str("code")} does not apply to these items")
        val eligibleTotal = eligible.sumOf { it.price * it.quantity }
        return when (c.str("discount_type")) {
            "percent" -> eligibleTotal * c.num("amount") / 100
            "fixed_product" -> eligible.sumOf { min(c.num("amount"), it.price) * it.quantity }
            else -> min(c.num("amount"), eligibleTotal)
        }
    }

    private fun applicableMethods(shipping: JsonObject, subtotal: Double, freeShippingCoupon: Boolean): List<JsonObject> {
        val zone = data.arr("shipping_zones").map { it.asJsonObject }.firstOrNull { z -> z.arr("countries").any { it.asString == shipping.str("country") } }
            ?: return emptyList()
        return zone.arr("methods").map { it.asJsonObject }.filter { m ->
            (m.arr("states").isEmpty() || m.arr("states").any { it.asString == shipping.str("state") }) &&
                (m.str("method_id") != "free_shipping" || freeShippingCoupon || subtotal >= m.num("min_amount"))
        }
    }

    private fun methodOut(m: JsonObject) = json("id" to m.str("instance_id"), "instance_id" to m.str("instance_id"), "method_id" to m.str("method_id"),
        "title" to m.str("title"), "method_title" to m.str("title"), "cost" to money(m.num("cost")),
        "tax" to money(m.num("cost") * data.num("tax_rate_percent") / 100))

    private fun bodyArray(b: JsonObject, vararg names: String) = names.firstNotNullOfOrNull { n -> b[n]?.takeIf { it.isJsonArray }?.asJsonArray }?.toList().orEmpty()

    private fun shippingMethods(b: JsonObject): JsonArray {
        val lines = lines(bodyArray(b, "line_items", "productItems", "product_items"))
        val free = bodyArray(b, "coupons", "coupon_lines").any { couponByCode(it.asJsonObject.str("code"))?.bool("free_shipping") == true }
        return JsonArray().apply { applicableMethods(b.obj("shipping"), lines.sumOf { it.price * it.quantity }, free).forEach { add(methodOut(it)) } }
    }

    private fun ratio(s: String): Pair<Double, Double> = s.split(":").let { (it[0].toDoubleOrNull() ?: 1.0) to (it.getOrNull(1)?.toDoubleOrNull() ?: 1.0) }

    private fun effectiveDiscount(b: JsonObject): JsonArray {
        val rewards = data.getAsJsonObject("rewards")
        val (points, amount) = ratio(rewards.str("wc_points_rewards_redeem_points_ratio"))
        val customer = customers.map { it.asJsonObject }.firstOrNull { it.str("id") == b.str("user_id") }
        val usable = min(b.num("points"), customer?.num("points") ?: b.num("points"))
        val cart = lines(bodyArray(b, "line_items")).sumOf { it.price * it.quantity }
        var discount = min(usable / points * amount, cart)
        rewards.str("wc_points_rewards_cart_max_discount").toDoubleOrNull()?.let { discount = min(discount, it) }
        return JsonArray().apply { add(json("effective_discount_value" to money(discount), "points" to (discount / amount * points).roundToInt())) }
    }

    // ---- orders --------------------------------------------------------------------------------

    private fun createOrder(b: JsonObject, customer: JsonObject?): JsonObject {
        val lines = lines(bodyArray(b, "line_items"))
        if (lines.isEmpty()) throw Fail(400, "woocommerce_rest_empty_cart", "The order has no items")
        for (l in lines) {
            if (l.item.str("stock_status") != "instock") throw Fail(400, "woocommerce_rest_out_of_stock", "${l.item.str("name")} is out of stock")
            if (l.item.bool("manage_stock") && l.quantity > l.item.int("stock_quantity"))
                throw Fail(400, "woocommerce_rest_not_enough_stock", "Only ${l.item.int("stock_quantity")} of ${l.item.str("name")} left")
        }
        val billing = address(b.obj("billing").takeIf { it.size() > 0 } ?: customer?.obj("billing") ?: JsonObject(), true)
        if (billing.str("email").isEmpty()) billing.addProperty("email", customer?.str("email").orEmpty())
        val shipping = address(b.obj("shipping").takeIf { it.str("country").isNotEmpty() } ?: billing, false)
        val subtotal = lines.sumOf { it.price * it.quantity }

        val coupons = bodyArray(b, "coupon_lines").map { e ->
            val c = couponByCode(e.asJsonObject.str("code")) ?: throw Fail(400, "woocommerce_rest_invalid_coupon", "Coupon \"${e.asJsonObject.str("code")}\" does not exist")
            checkCoupon(c, billing.str("email"))
            c to couponDiscount(c, lines)
        }
        if (coupons.size > 1 && coupons.any { it.first.bool("individual_use") })
            throw Fail(400, "woocommerce_rest_coupon_individual", "That coupon can't be combined with other coupons")
        val discount = min(coupons.sumOf { it.second }, subtotal)

        val methods = applicableMethods(shipping, subtotal, coupons.any { it.first.bool("free_shipping") })
        val shippingLines = bodyArray(b, "shipping_lines").map { e ->
            val sent = e.asJsonObject
            val m = methods.firstOrNull { it.str("instance_id") == sent.str("instance_id") || it.str("instance_id") == sent.str("id") }
                ?: methods.firstOrNull { it.str("method_id") == sent.str("method_id") }
                ?: throw Fail(400, "woocommerce_rest_invalid_shipping", "That shipping method is not available for this address")
            methodOut(m)
        }
        val shippingTotal = shippingLines.sumOf { it.num("cost") + it.num("tax") }
        val total = subtotal - discount + shippingTotal

        // Stock and sales move when the order is made, as in WooCommerce.
        for (l in lines) {
            val stored = variationById(l.variationId)?.second ?: productById(l.productId)
            if (stored.bool("manage_stock")) stored.addProperty("stock_quantity", stored.int("stock_quantity") - l.quantity)
            productById(l.productId).let { it.addProperty("total_sales", it.int("total_sales") + l.quantity) }
        }
        coupons.forEach { (c, _) -> c.addProperty("usage_count", c.int("usage_count") + 1) }

        val id = nextId++
        val key = "wc_order_" + UUID.randomUUID().toString().take(12)
        val method = b.str("payment_method")
        val status = when (method.lowercase()) { "cod" -> "processing"; "bacs", "cheque" -> "on_hold"; else -> "pending" }
        val order = json("id" to id, "order_key" to key, "status" to status, "currency" to b.str("currency").ifEmpty { config.str("currency") },
            "currency_symbol" to config.str("currency_symbol"), "date_created" to now(), "date_paid" to null,
            "customer_id" to (customer?.int("id") ?: 0), "payment_method" to method, "payment_method_title" to b.str("payment_method_title"),
            "billing" to billing, "shipping" to shipping, "subtotal" to money(subtotal), "discount_total" to money(discount),
            "shipping_total" to money(shippingTotal), "total_tax" to money(shippingLines.sumOf { it.num("tax") }), "total" to money(total),
            "line_items" to lines.mapIndexed { i, l -> json("id" to i + 1, "product_id" to l.productId, "variation_id" to l.variationId,
                "name" to l.item.str("name"), "parent_name" to productById(l.productId).str("name"), "sku" to l.item.str("sku"),
                "quantity" to l.quantity, "price" to money(l.price), "subtotal" to money(l.price * l.quantity), "total" to money(l.price * l.quantity),
                "image" to json("src" to (l.item.arr("images").firstOrNull()?.asJsonObject?.str("src") ?: "")),
                "meta_data" to l.item.arr("attributes").filter { it.asJsonObject.has("option") }.map { a ->
                    a.asJsonObject.let { json("key" to it.str("name"), "value" to it.str("option"), "display_key" to it.str("name"), "display_value" to it.str("option")) } }) },
            "shipping_lines" to shippingLines.map { json("method_id" to it.str("method_id"), "instance_id" to it.str("instance_id"),
                "method_title" to it.str("title"), "total" to it.str("cost"), "total_tax" to it.str("tax")) },
            "coupon_lines" to coupons.map { (c, d) -> json("code" to c.str("code"), "discount" to money(d)) },
            "order_checkout_payment_url" to "$baseUrl/pay/$id?key=$key")
        orders.add(order)
        if (status == "processing") earnPoints(order)
        return order
    }

    private fun earnPoints(order: JsonObject) {
        val customer = customers.map { it.asJsonObject }.firstOrNull { it.int("id") == order.int("customer_id") } ?: return
        val (points, amount) = ratio(data.getAsJsonObject("rewards").str("wc_points_rewards_earn_points_ratio"))
        customer.addProperty("points", customer.int("points") + (order.num("total") / amount * points).roundToInt())
    }

    private fun orderById(id: Int?) = orders.map { it.asJsonObject }.firstOrNull { it.int("id") == id }
        ?: throw Fail(404, "woocommerce_rest_shop_order_invalid_id", "Invalid order ID")

    private fun orderDetails(r: Request): JsonArray {
        val order = orderById((r.body.str("order_id").ifEmpty { r.q("order_id") }).toIntOrNull())
        if (order.int("customer_id") != 0 && r.auth.isNotBlank() && customerOf(r).int("id") != order.int("customer_id"))
            throw Fail(403, "woocommerce_rest_cannot_view", "This order belongs to another customer")
        return JsonArray().apply { add(order) }
    }

    private fun myOrders(r: Request): JsonArray {
        val id = customerOf(r).int("id")
        return page(orders.map { it.asJsonObject }.filter { it.int("customer_id") == id }.sortedByDescending { it.int("id") }, r.query)
    }

    // The pay page: an HTML form whose submission marks the order paid.
    private fun payPage(r: Request, id: Int): String {
        val order = orderById(id)
        val key = r.body.str("key").ifEmpty { r.q("key") }
        if (key != order.str("order_key")) throw Fail(403, "invalid_order_key", "Invalid order key")
        val payable = order.str("status") == "pending" || order.str("status") == "on_hold"
        if (r.method == "POST" && payable) {
            order.addProperty("status", "processing")
            order.addProperty("date_paid", now())
            earnPoints(order)
            return html("Order #$id paid", "<p>Thank you. Your payment of ${config.str("currency_symbol")}${order.str("total")} was received.</p>")
        }
        if (!payable) return html("Order #$id", "<p>Status: ${order.str("status")}.</p>")
        val items = order.arr("line_items").joinToString("") { it.asJsonObject.let { l -> "<li>${l.str("quantity")} × ${l.str("name")}: ${l.str("total")}</li>" } }
        return html("Pay for order #$id", "<ul>$items</ul><p>Total: ${config.str("currency_symbol")}${order.str("total")}</p>" +
            "<form method=\"post\" action=\"/pay/$id\"><input type=\"hidden\" name=\"key\" value=\"$key\">" +
            "<label>Card number <input name=\"card\" value=\"4242 4242 4242 4242\"></label>" +
            "<button id=\"pay\" type=\"submit\">Pay now</button></form>")
    }

    private fun html(title: String, body: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>"

    // ---- small helpers -----------------------------------------------------------------------

    private fun setting(id: String) = data.arr("settings").map { it.asJsonObject }.firstOrNull { it.str("id") == id }?.str("value").orEmpty()

    private fun json(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        pairs.forEach { (k, v) -> add(k, v as? JsonElement ?: gson.toJsonTree(v)) }
    }

    companion object {
        fun readSeed(): JsonObject {
            val text = StubBackend::class.java.getResource("/backend/seed.json")?.readText()
                ?: File("stubs/backend/backend/seed.json").readText()
            return JsonParser.parseString(text).asJsonObject
        }

        private fun now() = LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        private fun money(x: Double) = String.format(Locale.US, "%.2f", x)
        private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

        private fun JsonObject.value(k: String): JsonElement? = get(k)?.takeUnless { it.isJsonNull }
        private fun JsonObject.str(k: String) = value(k)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }.orEmpty()
        private fun JsonObject.num(k: String) = str(k).toDoubleOrNull() ?: 0.0
        private fun JsonObject.int(k: String) = num(k).toInt()
        private fun JsonObject.bool(k: String) = str(k).let { it == "true" || it == "1" || it == "yes" }
        private fun JsonObject.arr(k: String): JsonArray = value(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        private fun JsonObject.obj(k: String): JsonObject = value(k)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    }
}

fun main(args: Array<String>) {
    val server = StubBackend(args.firstOrNull()?.toIntOrNull() ?: 0).start()
    println(server.baseUrl)
}
