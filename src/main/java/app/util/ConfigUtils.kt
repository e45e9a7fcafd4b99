/*
 * Holds app-wide helpers and shared state in one singleton: a message LiveData, a loaded flag,
 * currency and language caches, and credential storage in AppPrefs. The stock and price helpers
 * read a dashboard Value product. The sort and decimal helpers look up store settings items by id.
 * formatPrice first calls parsePrice to strip the currency symbol and signs, then rounds to the
 * store's decimal setting. Both price helpers create the AppDataStore instance if it is missing
 * before reading DefaultData. Other helpers check connectivity, validate email, open URLs, list
 * languages, reformat timestamps and convert dp to px.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.text.Html
import android.util.Patterns
import android.util.TypedValue
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.data.AppDataStore
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Value
import app.melririo.android.network.models.customerLanguage.CustomerLanguageModel
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.settings.SettingsData
import app.melririo.android.network.models.settings.SettingsDataItem
import prefs.AppPrefs
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Kotlin object, so there is one instance per process and every var below is shared by all
 * callers.
 */
object ConfigUtils {

    val messageLiveData = MutableLiveData<String>()
    var isLoaded = true

    // Side menu icons are named by style and icon, e.g. "bold_" + "cart".
    const val BOLD_ICON_PREFIX = "bold_"
    const val REGULAR_ICON_PREFIX = "regular_"
    const val LIGHT_ICON_PREFIX = "light_"
    const val FLATICON_PREFIX = "flaticon_"

    /**
     * True when at least one argument has a character. isAnyNotEmpty("", "a") is true, and a call
     * with no arguments is false.
     */
    fun isAnyNotEmpty(vararg args: String): Boolean = args.any { it.isNotEmpty() }

    /**
     * Writes the id and secret both to AppPrefs' in-memory fields and under the "client_id" and
     * "client_secret" keys, so the two copies agree after the call.
     */
    fun saveClientCredentials(
        context: Context,
        client_id: String?,
        client_secret: String?,
        MergeAppName: String?
    ) {
        AppPrefs.amsClientId = client_id
        AppPrefs.amsClientSecret = client_secret
        AppPrefs.putString(context, "client_id", client_id)
        AppPrefs.putString(context, "client_secret", client_secret)
        // The consent and multi-site keys are dropped on every save, so any values stored with
        // earlier credentials are not read afterwards.
        AppPrefs.removeKey(context, "consentData")
        AppPrefs.removeKey(context, "multiSite")
        // "MergeAppName" is removed and then written again, so the stored value is always the one
        // passed in.
        AppPrefs.removeKey(context, "MergeAppName")
        AppPrefs.putString(context, "MergeAppName", MergeAppName)
    }

    /**
     * These caches start as empty strings, and no method in this object writes to them.
     */
    var currencyCodeCache: String = ""
    var currencySymbolCache: String = ""
    var currencyNameCache: String = ""
    var languageCache: String = ""

    /**
     * Returns a label and a flag. The flag is true only for in-stock and notify-backorder results.
     * If manage_stock is not a Boolean, the result is (null, false), which is distinct from the
     * empty-label ("", false) cases.
     */
    fun getStockDetails(context: Context, details: Value, woocommerceStockStatus: String): Pair<String?, Boolean> {
        val manageStock = details.manage_stock
        // The is-check also smart-casts the value, so the if below can read it as a Boolean. Null
        // or any other type falls through to the final return.
        if (manageStock is Boolean) {
            if (manageStock) {
                return when {
                    details.stock_status == "instock" -> {
                        // The caller's stock display mode picks the label. "no_amount" hides the
                        // count, "low_amount" shows it only near the threshold, and any other
                        // value always shows it.
                        when (woocommerceStockStatus) {
                            "no_amount" -> {
                                Pair(context.getString(R.string.in_stock), true)
                            }
                            "low_amount" -> {
                                // The comparison is inclusive. With low_stock_amount 5 and
                                // stock_quantity 3, 5.0 >= 3 gives only_in_stock formatted with 3;
                                // quantity 5 also counts as low, and quantity 8 gives the plain
                                // in_stock label. A null threshold always gives the plain label.
                                if (details.low_stock_amount != null && details.low_stock_amount.toDouble() >= details.stock_quantity) {
                                    Pair(context.getString(R.string.only_in_stock, details.stock_quantity), true)
                                } else {
                                    Pair(context.getString(R.string.in_stock), true)
                                }
                            }
                            else -> {
                                Pair(context.getString(R.string.number_in_stock, details.stock_quantity), true)
                            }
                        }
                    }
                    details.stock_status == "outofstock" -> {
                        Pair(context.getString(R.string.out_of_stock), false)
                    }
                    // The backorders field is read only when the status is neither "instock" nor
                    // "outofstock". Any other combination yields an empty label with false.
                    details.backorders == "notify" -> {
                        Pair(context.getString(R.string.back_order), true)
                    }
                    else -> Pair("", false)
                }
            } else {
                // When stock is not managed, quantities and backorders are ignored. Only
                // "outofstock" produces a label.
                return if (details.stock_status == "outofstock") {
                    Pair(context.getString(R.string.out_of_stock), false)
                } else {
                    Pair("", false)
                }
            }
        }
        return Pair(null, false)
    }
    /**
     * Only the active network's transport types decide the result, checked as cellular, then
     * Wi-Fi, then Ethernet. Capability flags such as internet access are not consulted. A missing
     * service, no active network or another transport type returns false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager != null) {
            // getNetworkCapabilities returns null for a null activeNetwork, which sends the
            // no-network case to the false path below.
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    println("******************************NETWORK CELLULAR*************************************")
                    return true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    println("******************************NETWORK WIFI*************************************")
                    return true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    println("******************************NETWORK ETHERNET*************************************")
                    return true
                }
            }
        }
        println("******************************NETWORK DISCONNECTED*************************************")
        return false
    }


    /**
     * matches() must cover the whole string, so an address with leading or trailing spaces is
     * rejected.
     */
    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }


    /**
     * Builds a default Custom Tab and starts its intent directly with the URL as data, passing no
     * options bundle. Uri.parse does no validation, and a URL that no app can handle makes
     * startActivity throw ActivityNotFoundException. The intent carries no FLAG_ACTIVITY_NEW_TASK,
     * so callers should pass an Activity context.
     */
    fun openUrl(context: Context, url: String) {
        val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.intent.data = Uri.parse(url)

        ContextCompat.startActivity(
            context,
            customTabsIntent.intent,
            null
        )
    }

    /**
     * Builds a new list on every call, in the insertion order below, so callers may change it
     * without affecting later calls. Each entry holds an English name, a native name, a hyphenated
     * code and a locale-style code.
     */
    fun getCustomerLanguages(): ArrayList<CustomerLanguageModel> {
        return ArrayList<CustomerLanguageModel>().apply {
            add(CustomerLanguageModel("Arabic", "\u0639\u0631\u0628\u064a", "ar-ar", "ar"))
            add(CustomerLanguageModel("Afrikaans", "Afrikaans", "af-af", "af"))
            add(CustomerLanguageModel("Amharic", "አማርኛ", "am-am", "am"))
            add(CustomerLanguageModel("Bulgarian", "Български", "bg-bg", "bg_BG"))
            add(CustomerLanguageModel("Czech", "Čeština", "cs-cs", "cs_CZ"))
            add(CustomerLanguageModel("Finnish", "Suomi", "fi-fi", "fi"))
            add(CustomerLanguageModel("Croatian", "Hrvatski", "hr-hr", "hr"))
            add(CustomerLanguageModel("Indonesian", "Bahasa Indonesia", "in-in", "id_ID"))
            add(CustomerLanguageModel("Malay", "Bahasa Melayu", "ms-ms", "ms_MY"))
            add(CustomerLanguageModel("Swahili", "Kiswahili", "sw-sw", "sw"))
            add(CustomerLanguageModel("Zulu", "isiZulu", "zu-zu", "zul"))
            add(CustomerLanguageModel("Catalan", "Català", "ca-ca", "ca"))
            add(
                CustomerLanguageModel(
                    "Catalan (Balear)",
                    "Català (Balear)",
                    "ca-bal",
                    "bal"
                )
            )
            add(CustomerLanguageModel("Chinese (China)", "简体中文", "zh-cn", "zh_CN"))
            add(CustomerLanguageModel("Chinese (Hong Kong)", "香港中文版", "ab-bc", "zh_HK"))
            add(CustomerLanguageModel("Chinese (Taiwan)", "繁體中文", "ab", "zh_TW"))
            add(CustomerLanguageModel("Dutch", "Nederlands", "nl-nl", "nl_NL"))
            add(
                CustomerLanguageModel(
                    "Dutch (Belgium)",
                    "Nederlands (België)",
                    "nl-be",
                    "nl_BE"
                )
            )
            add(CustomerLanguageModel("Danish", "Dansk", "da-dk", "da_DK"))
            add(
                CustomerLanguageModel(
                    "English (Australia)",
                    "English (Australia)",
                    "en-au",
                    "en_AU"
                )
            )
            add(
                CustomerLanguageModel(
                    "English (Canada)",
                    "English (Canada)",
                    "en-ca",
                    "en_CA"
                )
            )
            add(
                CustomerLanguageModel(
                    "English (New Zealand)",
                    "English (New Zealand)",
                    "en-nz",
                    "en_NZ"
                )
            )
            add(
                CustomerLanguageModel(
                    "English (South Africa)",
                    "English (South Africa)",
                    "en-sa",
                    "en_ZA"
                )
            )
            add(CustomerLanguageModel("English (UK)", "English (UK)", "en-gb", "en_GB"))
            // Unlike the other English variants, United States uses plain "en" as its locale-style
            // code.
            add(
                CustomerLanguageModel(
                    "English (United States)",
                    "English (United States)",
                    "en-us",
                    "en"
                )
            )
            add(
                CustomerLanguageModel(
                    "French (Belgium)",
                    "Français de Belgique",
                    "fr-be",
                    "fr_BE"
                )
            )
            add(
                CustomerLanguageModel(
                    "French (Canada)",
                    "Français du Canada",
                    "fr-ca",
                    "fr_CA"
                )
            )
            add(CustomerLanguageModel("French (France)", "Français", "fr-fr", "fr_FR"))
            add(CustomerLanguageModel("German", "Deutsch", "de-de", "de_DE"))
            add(
                CustomerLanguageModel(
                    "German (Switzerland)",
                    "Deutsch (Schweiz)",
                    "de-ch",
                    "de_CH"
                )
            )
            add(CustomerLanguageModel("Hebrew", "\u05e2\u05b4\u05d1\u05e8\u05b4\u05d9\u05ea", "iw-il", "he_IL"))
            add(CustomerLanguageModel("Hindi", "हिन्दी", "hi-in", "hi_IN"))
            add(
                CustomerLanguageModel(
                    "Spanish (Argentina)",
                    "Español de Argentina",
                    "es-ar",
                    "es_AR"
                )
            )
            add(CustomerLanguageModel("Italian", "Italiano", "it-it", "it"))
            add(CustomerLanguageModel("Japanese", "日本語", "ja", "ja"))
            add(CustomerLanguageModel("Korean", "한국어", "ko-kr", "ko_KR"))
            add(CustomerLanguageModel("Polish", "Polskie", "pl-jp", "pl"))
            add(CustomerLanguageModel("Persian", "\u0641\u0627\u0631\u0633\u06cc", "fa-ir", "fa_IR"))
            add(
                CustomerLanguageModel(
                    "Persian (Afghanistan)",
                    "\u0641\u0627\u0631\u0633\u06cc (\u0627\u0641\u063a\u0627\u0646\u0633\u062a\u0627\u0646)",
                    "fa-af",
                    "fa_AF"
                )
            )
            add(
                CustomerLanguageModel(
                    "Portuguese (Brazil)",
                    "Português do Brasil",
                    "pt-br",
                    "pt_BR"
                )
            )
            add(
                CustomerLanguageModel(
                    "Portuguese (Portugal)",
                    "Português",
                    "pt-pt",
                    "pt_PT"
                )
            )
            add(CustomerLanguageModel("Russian", "Русский", "ru-ru", "ru_RU"))
            add(CustomerLanguageModel("Spanish (Chile)", "Español de Chile", "es-cl", "es_CL"))
            add(
                CustomerLanguageModel(
                    "Spanish (Colombia)",
                    "Español de Colombia",
                    "es-co",
                    "es_CO"
                )
            )
            add(
                CustomerLanguageModel(
                    "Spanish (Costa Rica)",
                    "Español de Costa Rica",
                    "es-cr",
                    "es_CR"
                )
            )
            add(
                CustomerLanguageModel(
                    "Spanish (Guatemala)",
                    "Español de Guatemala",
                    "es-gt",
                    "es_GT"
                )
            )
            add(CustomerLanguageModel("Spanish (Mexico)", "Español de México", "es-mx", "es_MX"))
            add(CustomerLanguageModel("Spanish (Peru)", "Español de Perú", "es-pe", "es_PE"))
            add(
                CustomerLanguageModel(
                    "Spanish (Puerto Rico)",
                    "Español de Puerto Rico",
                    "es-pr",
                    "es_PR"
                )
            )
            add(CustomerLanguageModel("Spanish (Spain)", "Español", "es", "es_ES"))
            add(
                CustomerLanguageModel(
                    "Spanish (Uruguay)",
                    "Español de Uruguay",
                    "es-uy",
                    "es_UY"
                )
            )
            add(
                CustomerLanguageModel(
                    "Spanish (Venezuela)",
                    "Español de Venezuela",
                    "es-ve",
                    "es_VE"
                )
            )
            add(CustomerLanguageModel("Swedish", "Svenska", "sv-se", "sv_SE"))
            add(CustomerLanguageModel("Swiss German", "Schwyzerdütsch", "gsw", "gsw"))
            add(CustomerLanguageModel("Thai", "ไทย", "th-th", "th"))
            add(CustomerLanguageModel("Turkish", "Türkçe", "tr-tr", "tr_TR"))
            add(CustomerLanguageModel("Vietnamese", "Ti\u1ebfng Vi\u1ec7t", "vi-vi", "vi"))
        }
    }

    /**
     * Null or empty input returns "". Otherwise the text is parsed with the fixed pattern and
     * re-emitted with datePattern. Both formats use the device's default locale and time zone, so
     * month names follow the device language. Text that does not match the input pattern makes
     * parse throw ParseException.
     */
    fun formatDate(dateString: String?, datePattern: String): String {
        var dateStringFormatted = dateString

        if (!dateString.isNullOrEmpty()) {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            // parse(String) stops after the seconds field. The "+0000" that replaces Z, and any
            // trailing text, is therefore not applied, and the time is read as local time.
            val date = inputFormat.parse(dateString.replace("Z", "+0000"))
            val outputFormat = SimpleDateFormat(datePattern)
            // A null parse result becomes null here and then "" through the elvis operator on
            // return.
            dateStringFormatted = if (date!=null) outputFormat.format(date) else null

        }

        return dateStringFormatted ?: ""
    }

    /**
     * Day without padding, abbreviated month name and four-digit year, all through formatDate's
     * parsing rules.
     */
    fun formatShortDate(dateString: String?) : String{
        return formatDate(dateString, "d MMM yyyy")
    }






    /**
     * Returns an (orderby, order) pair for a product request. A null settings list returns ("",
     * ""). Otherwise only the first setting with the catalog-order id is used, and a missing or
     * unknown value falls back to ("popularity", "desc").
     */
    fun getDefaultSortOrderForRequest(settingsList: SettingsData?): Pair<String, String> {
        if (settingsList != null) {
            val defaultSortOrder = ArrayList<SettingsDataItem>()
            for (setting in settingsList) {
                if (setting.id == "woocommerce_default_catalog_orderby") {
                    defaultSortOrder.add(setting)
                }
            }
            val sortBy = defaultSortOrder.firstOrNull()?.value
            // Only "price" sorts ascending. "price-desc" keeps its own key with "desc", and for
            // example "rating" maps to ("rating", "desc").
            if (sortBy == "price") {
                return Pair("price", "asc")
            } else if (sortBy == "date") {
                return Pair("date", "desc")
            } else if (sortBy == "rating") {
                return Pair("rating", "desc")
            } else if (sortBy == "popularity") {
                return Pair("popularity", "desc")
            } else if (sortBy == "menu_order") {
                return Pair("menu_order", "desc")
            } else if (sortBy == "price-desc") {
                return Pair("price-desc", "desc")
            } else {
                return Pair("popularity", "desc")
            }
        } else {
            return Pair("", "")
        }
    }

    /**
     * Returns (regular, selling) display strings, both built with the store currency symbol.
     * Either is "" when no source applies. The selling price is taken from ams_price_to_display
     * first. After that it uses sale_price, regular_price, then price when on sale, and only price
     * when not on sale.
     */
    fun getDisplayPrices(details: Value, defaultData: DefaultData): Pair<String, String> {
        var regularPrice = details.regular_price
        var sellingPrice = details.price
        val salePrice = details.sale_price
        var amsPriceToDisplay = details.ams_price_to_display
        var regularPriceToDisplay = ""
        var sellingPriceToDisplay = ""
        // When all three source prices are empty, ams_price_to_display is discarded, so a product
        // with no price shows no selling price even if the display value is set.
        if (sellingPrice.isNullOrEmpty() && salePrice.isNullOrEmpty() && regularPrice.isNullOrEmpty()) {
            amsPriceToDisplay = ""
        }
        if (details.on_sale) {
            if (!amsPriceToDisplay.isNullOrEmpty()) {
                // Only the exact string "0.0" is passed with "0.00" as the third argument. Values
                // such as "0" or "0.00" are passed unchanged.
                if (amsPriceToDisplay == "0.0") {
                    sellingPriceToDisplay =
                        AppUtils.formatPriceWithCurrency(amsPriceToDisplay, defaultData.currency_symbol, "0.00")
                } else {
                    sellingPriceToDisplay =
                        AppUtils.formatPriceWithCurrency(amsPriceToDisplay, defaultData.currency_symbol, amsPriceToDisplay)
                }
            } else {
                if (!salePrice.isNullOrEmpty()) {
                    if (salePrice == "0.0") {
                        sellingPriceToDisplay =
                            AppUtils.formatPriceWithCurrency(salePrice, defaultData.currency_symbol, "0.00")
                    } else {
                        sellingPriceToDisplay =
                            AppUtils.formatPriceWithCurrency(salePrice, defaultData.currency_symbol, salePrice)
                    }
                } else {
                    if (!regularPrice.isNullOrEmpty()) {
                        sellingPriceToDisplay =
                            AppUtils.formatPriceWithCurrency(regularPrice, defaultData.currency_symbol, regularPrice)
                    } else {
                        if (!sellingPrice.isNullOrEmpty()) {
                            sellingPriceToDisplay =
                                AppUtils.formatPriceWithCurrency(sellingPrice, defaultData.currency_symbol, sellingPrice)
                        } else {
                            print("Logic is wrong")
                        }
                    }
                }
            }
            // Scale the regular price by the same ratio as the displayed sale price
            if (!amsPriceToDisplay.isNullOrEmpty() && !regularPrice.isNullOrEmpty() && AppUtils.toDoubleOrZero(
                    salePrice
                ) != 0.0
            ) {
                // Worked example: regular 100 and sale 80 give divide 1.25, and a display price of
                // 72 becomes 72 × 1.25 = 90.0, stored as "90.0". The step is skipped when the sale
                // price converts to 0.0, which avoids dividing by zero.
                val divide = AppUtils.toDoubleOrZero(regularPrice) / AppUtils.toDoubleOrZero(
                    salePrice
                )
                regularPrice = (AppUtils.toDoubleOrZero(amsPriceToDisplay) * (divide)).toString()
            }
            // The regular price is filled only on this on-sale path, so products that are not on
            // sale always return "" as the first value.
            if (!regularPrice.isNullOrEmpty()) {
                if (regularPrice == "0.0") {
                    regularPriceToDisplay =
                        AppUtils.formatPriceWithCurrency(regularPrice, defaultData.currency_symbol, "0.00")
                } else {
                    regularPriceToDisplay =
                        AppUtils.formatPriceWithCurrency(regularPrice, defaultData.currency_symbol, regularPrice)
                }
            }
        } else {
            // Not on sale: sale_price and regular_price are never read, and an empty price with no
            // display value leaves the selling text empty.
            if (!amsPriceToDisplay.isNullOrEmpty()) {
                if (amsPriceToDisplay == "0.0") {
                    sellingPriceToDisplay =
                        AppUtils.formatPriceWithCurrency(amsPriceToDisplay, defaultData.currency_symbol, "0.00")
                } else {
                    sellingPriceToDisplay =
                        AppUtils.formatPriceWithCurrency(amsPriceToDisplay, defaultData.currency_symbol, amsPriceToDisplay)
                }
            } else {
                if (!sellingPrice.isNullOrEmpty()) {
                    if (sellingPrice == "0.0") {
                        sellingPriceToDisplay =
                            AppUtils.formatPriceWithCurrency(sellingPrice, defaultData.currency_symbol, "0.00")
                    } else {
                        sellingPriceToDisplay =
                            AppUtils.formatPriceWithCurrency(sellingPrice, defaultData.currency_symbol, sellingPrice)
                    }
                } else {
                    sellingPriceToDisplay = ""
                }
            }
        }
        return Pair(regularPriceToDisplay, sellingPriceToDisplay)
    }

    /**
     * Parses the input through parsePrice and then applies the store's decimal setting. With no
     * settings or no matching item, the original string is returned unchanged. The sign is
     * stripped during parsing, so "-5" is formatted as 5.
     */
    fun formatPrice(context: Context, price: String): String {
        val priceValue: Float = parsePrice(context, price)
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val defaultData = AppDataStore.getDefaultData(context)
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val settingsData = AppDataStore.getSettings(context)
        var priceDecimal: ArrayList<SettingsDataItem>? = null
        if (settingsData != null) {
            priceDecimal = ArrayList()
            for (setting in settingsData) {
                if (setting.id == "woocommerce_price_num_decimals") {
                    priceDecimal.add(setting)
                }
            }
        }
        // Only the first matching decimals setting is read, and its value is compared as text.
        return if (priceDecimal != null && !priceDecimal.isNullOrEmpty()) {
            val decimalFormat = priceDecimal[0].value.toString()
            val finalPrice: String
            when (decimalFormat) {
                "0" -> {
                    // toInt truncates rather than rounds, so 12.99 becomes 12.
                    finalPrice = Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString() + priceValue.toInt()
                }

                "1" -> {
                    // Locale.ENGLISH keeps "." as the separator, so toFloat can parse the text
                    // back. Converting to Float drops padding: 12.50 prints as "12.5".
                    val formattedString = String.format(Locale.ENGLISH, "%.1f", priceValue)
                    finalPrice =
                        Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString() + formattedString.toFloat()
                }

                else -> {
                    // Any value other than "0" or "1" gives two decimals, and the Float round trip
                    // drops trailing zeros: 3.10 becomes "3.1" and 3.00 becomes "3.0".
                    val formattedString = String.format(Locale.ENGLISH, "%.2f", priceValue)
                    finalPrice =
                        Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString() + formattedString.toFloat()
                }
            }
            finalPrice
        } else {
            price
        }
    }

    /**
     * Empty input returns 0. Otherwise the HTML-decoded currency symbol, every "-" and every "+"
     * are removed before trimming. With symbol "$", "$-12.50 " becomes "12.50" and then 12.5.
     * Whitespace-only input, or leftover text such as grouping separators, makes toFloat throw
     * NumberFormatException.
     */
    fun parsePrice(context: Context, priceString: String): Float {
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val defaultData = AppDataStore.getDefaultData(context)
        val currencySymbol = defaultData.currency_symbol
        val symbol = Html.fromHtml(currencySymbol, Html.FROM_HTML_MODE_COMPACT).toString()
        var finalPrice: Float = 0.0f
        return if (priceString.isEmpty()) {
            finalPrice
        } else {
            var cleanedPrice = priceString
            cleanedPrice = cleanedPrice.replace(symbol, "")
            cleanedPrice = cleanedPrice.replace("-", "")
            cleanedPrice = cleanedPrice.replace("+", "")
            finalPrice =
                cleanedPrice.trim().toFloat()
            finalPrice
        }
    }

    // --- Helpers ---
    fun dpToPx(context: Context, dp: Float): Int {
        // applyDimension multiplies by the display density, and toInt truncates. At density 2.0,
        // 10.5dp gives 21; at 1.5, 1.3dp gives 1.95, which becomes 1.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

}
