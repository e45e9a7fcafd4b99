package app.data

import android.content.Context
import app.menu.PageItem
import app.melririo.android.network.models.asyncDashboard.Value
import app.melririo.android.network.models.cart.CartProductItem
import app.melririo.android.network.models.countries.CountryDataItem
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.login.LoginData
import app.melririo.android.network.models.settings.SettingsData
import app.melririo.android.network.models.shipping.ShippingMethodResponse
import app.melririo.android.network.models.userProfile.Billing
import app.melririo.android.network.models.userProfile.Shipping
import app.melririo.android.network.models.userProfile.UserProfileData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's local store: JSON (Gson) kept in the "CMS_SHARED_PREFERENCES" preferences, plus a few
 * flags of the running checkout. Its members are called on the shared [instance] and on the class
 * itself (the companion is a store too).
 */
open class AppDataStore {
    var shipsToBilling = false
    var isCustomDestination = false
    var shipDisabled = false
    var isShipDiffAddress = false
    var postSearchList: ArrayList<String>? = null
    lateinit var selectedProductDetails: Pair<Value, String>

    private fun preferences(context: Context) = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    private fun getString(context: Context, key: String): String = preferences(context).getString(key, "").toString()

    private fun putString(context: Context, key: String, value: String) {
        preferences(context).edit().putString(key, value).apply()
    }

    private fun <T> getList(context: Context, key: String, type: TypeToken<ArrayList<T>>): ArrayList<T> {
        val json = getString(context, key)
        if (json.isEmpty()) return ArrayList()
        return Gson().fromJson(json, type.type) ?: ArrayList()
    }

    fun removeString(context: Context, key: String) {
        preferences(context).edit().remove(key).apply()
    }

    fun getDefaultData(context: Context): DefaultData = findDefaultData(context)!!

    /** The default data saved, or null before any is (a first start offline): the splash's cache fallbacks read it. */
    fun findDefaultData(context: Context): DefaultData? =
        Gson().fromJson(getString(context, "default_data"), DefaultData::class.java)

    fun saveDefaultData(context: Context, json: String) = putString(context, "default_data", json)

    fun isPostWebViewEnabled(defaultData: DefaultData): Boolean =
        defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool == 1

    fun getSettings(context: Context): SettingsData? =
        Gson().fromJson(getString(context, "settings_data"), SettingsData::class.java)

    fun saveSettings(context: Context, json: String) = putString(context, "settings_data", json)

    fun getLoginData(context: Context): LoginData? =
        Gson().fromJson(getString(context, "login_data"), LoginData::class.java)

    fun saveLoginData(context: Context, json: String) = putString(context, "login_data", json)

    fun getUserProfile(context: Context): UserProfileData? =
        Gson().fromJson(getString(context, "user_profile_data"), UserProfileData::class.java)

    fun saveUserProfile(context: Context, json: String) = putString(context, "user_profile_data", json)

    fun getBilling(context: Context): Billing? =
        Gson().fromJson(getString(context, "local_billing_data"), Billing::class.java)

    fun saveBilling(context: Context, billing: Billing) = putString(context, "local_billing_data", Gson().toJson(billing))

    fun getShipping(context: Context): Shipping? =
        Gson().fromJson(getString(context, "local_shipping_data"), Shipping::class.java)

    fun saveShipping(context: Context, shipping: Shipping) = putString(context, "local_shipping_data", Gson().toJson(shipping))

    fun getShippingMethod(context: Context): ShippingMethodResponse? =
        Gson().fromJson(getString(context, "shipping_method_response"), ShippingMethodResponse::class.java)

    fun getCartItems(context: Context): ArrayList<CartProductItem> =
        getList(context, "cart_products", object : TypeToken<ArrayList<CartProductItem>>() {})

    fun saveCartItems(context: Context, items: List<CartProductItem>) =
        putString(context, "cart_products", Gson().toJson(items))

    fun addToCart(context: Context, item: CartProductItem) {
        val items = getCartItems(context)
        items.add(item)
        saveCartItems(context, items)
    }

    fun removeCartItem(index: Int, context: Context) {
        val items = getCartItems(context)
        items.removeAt(index)
        saveCartItems(context, items)
    }

    fun updateCartQuantity(id: Int, context: Context, quantity: String) {
        val items = getCartItems(context)
        items.filter { it.id == id }.forEach { it.quantity = quantity }
        saveCartItems(context, items)
    }

    fun getRecentProducts(context: Context): ArrayList<Value> =
        getList(context, "recently_viewed_products", object : TypeToken<ArrayList<Value>>() {})

    /** Keeps the product (and where it was opened from) for the detail screen and puts it first among the recently viewed. */
    fun addRecentProduct(context: Context, value: Value, from: String) {
        selectedProductDetails = Pair(value, from)
        val products = getRecentProducts(context)
        products.removeAll { it.id == value.id }
        products.add(0, value)
        putString(context, "recently_viewed_products", Gson().toJson(products))
    }

    fun getCountries(context: Context): ArrayList<CountryDataItem> =
        getList(context, "country_data", object : TypeToken<ArrayList<CountryDataItem>>() {})

    fun saveCountryData(context: Context, countries: List<Any?>) = putString(context, "country_data", Gson().toJson(countries))

    fun saveBillingCountries(context: Context, countries: List<CountryDataItem>) =
        putString(context, "billing_countries", Gson().toJson(countries))

    fun getShippingCountries(context: Context): ArrayList<CountryDataItem> =
        getList(context, "shipping_countries", object : TypeToken<ArrayList<CountryDataItem>>() {})

    fun saveShippingCountries(context: Context, countries: List<CountryDataItem>) =
        putString(context, "shipping_countries", Gson().toJson(countries))

    fun saveCheckoutFields(context: Context, fields: Any?) = putString(context, "checkout_fields", Gson().toJson(fields))

    fun setPost_Search(context: Context, searches: ArrayList<String>) = putString(context, "postSearch", Gson().toJson(searches))

    fun setPage_Search(context: Context, searches: ArrayList<String>) = putString(context, "pageSearch", Gson().toJson(searches))

    fun setProduct_Search(context: Context, searches: ArrayList<String>) = putString(context, "productSearch", Gson().toJson(searches))

    fun setCustom_Search(context: Context, searches: ArrayList<String>) = putString(context, "customSearch", Gson().toJson(searches))

    fun getCategoryChildList(context: Context): ArrayList<PageItem> =
        getList(context, "category_child_list", object : TypeToken<ArrayList<PageItem>>() {})

    companion object : AppDataStore() {
        @JvmField
        var instance: AppDataStore? = null

        @JvmStatic
        fun getInstance(): AppDataStore {
            if (instance == null) {
                instance = AppDataStore()
            }
            return instance!!
        }

        @JvmStatic
        fun setInstance(store: AppDataStore?) {
            instance = store
        }
    }
}
