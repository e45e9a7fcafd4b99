/*
 * Runs startup by chaining SplashViewModel calls through LiveData observers bound to the view
 * lifecycle: fetchInitSettings requests init data and then, on any result, calls fetchDefaultData,
 * which hands fresh, fallback or cached default data to applyDefaultData. That method caches the
 * data in AppDataStore, applies the chosen language, sets the process-wide ApiConfig fields,
 * optionally waits for store settings, and routes to MultiSiteFragment or navigateNext. State is
 * shared through the CMS_SHARED_PREFERENCES file, the AppDataStore singleton and ApiConfig, so
 * ApiConfig values written by one pass decide which init URL a later pass requests.
 */
package app.checkout

import android.content.Context
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.config.ApiConfig
import app.melririo.android.R
import app.melririo.android.network.models.customerLanguage.CustomerLanguageModel
import app.melririo.android.network.models.defaultData.ApiVersionInfo
import app.melririo.android.network.models.defaultData.DefaultData
import app.base.BaseFragment
import app.base.BaseRepository
import com.google.gson.Gson
import app.util.ServiceLocator
import app.utils.ViewUtils
import app.util.ConfigUtils
import app.databinding.EmptyFrameBinding
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import prefs.AppPrefs
import app.repository.SplashRepository
import app.util.AppUtils
import app.viewmodel.SplashViewModel
import app.melririo.android.ui.activities.HomeActivity
import java.util.Locale

/**
 * Splash flow: load init settings, then default data, then apply the locale and API settings, then
 * route to multisite, consent, login or HomeActivity.
 */
class SplashFragment : BaseFragment<SplashViewModel, EmptyFrameBinding, SplashRepository>() {
    companion object {
        const val ZERO = 0
    }

    /** A new init timestamp (InitDataObserver), stored only once the default data it stands for is. */
    var initTimestamp: String? = null

    /**
     * Builds the SplashRepository around the ApiService held by ServiceLocator; the cast throws if
     * the locator returns null or an object of another type.
     */
    override fun createViewModelFactory(): SplashRepository {
        val apiService = ServiceLocator.get(ApiService::class.java) as ApiService
        return SplashRepository(apiService)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): EmptyFrameBinding {
        // Inflates fragment_splash without attaching it and wraps the root in EmptyFrameBinding,
        // so the layout's root view must be a FrameLayout or the cast throws ClassCastException.
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        return EmptyFrameBinding(view as FrameLayout)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val clientId =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(
                "client_id",
                "",
            ).toString()
        val clientSecret =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(
                "client_secret",
                "",
            ).toString()
        // Both paths load the init settings, whether or not client credentials are stored
        if ((clientId == "0" || clientId.isEmpty()) &&
            (clientSecret == "0" || clientSecret.isEmpty())
        ) {
            fetchInitSettings()
        } else {
            fetchInitSettings()
        }
    }

    /**
     * Swaps the fragment shown in R.id.container and records the transaction on the back stack, so
     * pressing Back pops it and shows this splash fragment again.
     */
    fun replaceFragment(fragment: BaseFragment<*, *, *>) {
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Gets default data from one of three sources: the V2 endpoint first, then the V1 endpoint
     * after a network error while still online, and otherwise the copy cached in AppDataStore. A
     * non-network error ends startup through a dialog instead.
     */
    fun fetchDefaultData() {
        if (ConfigUtils.isNetworkAvailable(requireContext())) {
            val apiUrl: String = ApiConfig.wordpressV2BaseUrl + "/api/default"
            viewModel.fetchDefaultDataV2(apiUrl)
            // The observer is bound to viewLifecycleOwner, so results only arrive while the view
            // exists and none arrive after it is destroyed.
            viewModel.defaultData.observe(
                viewLifecycleOwner,
                object : Observer<ApiResult<DefaultData?>?> {
                    override fun onChanged(response: ApiResult<DefaultData?>?) {
                        val curValue: ApiResult<DefaultData?>? = response
                        if (curValue != null) {
                            if (curValue is ApiResult.Success) {
                                // A successful result may still carry a null value;
                                // applyDefaultData handles that by showing the error toast.
                                applyDefaultData(curValue.value)
                            } else if (curValue is ApiResult.Error) {
                                if (curValue.isNetworkError) {
                                    // Retry with the WooCommerce endpoint, or use the cached data when offline
                                    if (ConfigUtils.isNetworkAvailable(requireContext())) {
                                        val wcApiUrl: String = ApiConfig.wordpressBaseUrl + "/api/wc/default"
                                        viewModel.fetchDefaultDataV1(wcApiUrl)
                                        // The fallback result comes through a separate LiveData,
                                        // defaultDataReload, so it cannot be confused with the
                                        // failed V2 result still held by defaultData.
                                        viewModel.defaultDataReload.observe(
                                            viewLifecycleOwner,
                                            object : Observer<ApiResult<DefaultData?>?> {
                                                override fun onChanged(response: ApiResult<DefaultData?>?) {
                                                    val reloadValue: ApiResult<DefaultData?>? = response
                                                    if (reloadValue != null) {
                                                        if (reloadValue is ApiResult.Success) {
                                                            applyDefaultData(reloadValue.value)
                                                        } else if (reloadValue is ApiResult.Error) {
                                                            val some_error_occured: String = getString(R.string.some_error_occured)
                                                            AppUtils.showToast(this@SplashFragment, some_error_occured)
                                                        }
                                                    }
                                                }
                                            },
                                        )
                                    } else {
                                        // An AppDataStore instance is set up before the cache is
                                        // read; if nothing was cached, the null result makes
                                        // applyDefaultData show the error toast.
                                        if (AppDataStore.getInstance() == null) {
                                            AppDataStore.setInstance(AppDataStore())
                                        }
                                        val defaultData: DefaultData? =
                                            AppDataStore.findDefaultData(requireContext())
                                        applyDefaultData(defaultData)
                                    }
                                } else {
                                    // A non-network error shows a modal dialog whose OK button
                                    // finishes the hosting activity, so startup stops here with no
                                    // routing.
                                    val some_error_occured: String = getString(R.string.some_error_occured)
                                    val activity = requireActivity()
                                    if (some_error_occured.isNotEmpty()) {
                                        val builder = AlertDialog.Builder(activity)
                                        builder.setMessage(some_error_occured)
                                        builder.setPositiveButton("OK") { _, _ -> activity.finish() }
                                        val dialog: Dialog = builder.create()
                                        dialog.show()
                                    }
                                }
                            }
                        }
                    }
                },
            )
        } else {
            // Offline: use the cached default data
            if (AppDataStore.getInstance() == null) {
                AppDataStore.setInstance(AppDataStore())
            }
            val defaultData: DefaultData? =
                AppDataStore.findDefaultData(requireContext())
            applyDefaultData(defaultData)
        }
    }

    /**
     * Caches the default data, applies the customer language when that feature is on, updates
     * ApiConfig, and then routes either at once or after the store settings load. A null argument
     * only shows the error toast and does nothing else.
     */
    fun applyDefaultData(defaultData: DefaultData?) {
        if (defaultData != null) {
            val defaultData1: DefaultData = defaultData
            val gson = Gson()
            val json = gson.toJson(defaultData1)
            if (AppDataStore.getInstance() == null) {
                AppDataStore.setInstance(AppDataStore())
            }
            AppDataStore.saveDefaultData(requireContext(), json)
            // Re-parsing the JSON gives model as a separate Gson-built object, so the
            // api_version_info default set on it later does not touch defaultData, which the
            // routing callback reads.
            val model = gson.fromJson<DefaultData>(
                json,
                DefaultData::class.java,
            )
            // Everything below reads settings from model, while the routing callback reads
            // defaultData; both hold the same values until model is changed.
            ViewUtils.storeDefaults(model)
            // The feature counts as on only when its status is exactly 1; a null anywhere along
            // the chain counts as off.
            val languageSupportFeature: Boolean =
                (
                    model.theme?.subscription_add_ons?.language_support_feature?.status ==
                        1
                )
            if (languageSupportFeature) {
                val localizationCode: String =
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(
                        "selected_language_code",
                        "",
                    ).toString()
                val languageList: List<CustomerLanguageModel> =
                    ConfigUtils.getCustomerLanguages()
                // A language the user picked earlier wins; an empty or "0" stored code falls back
                // to the language in the default data.
                val language: String = if (localizationCode.isEmpty() || localizationCode == "0") {
                    model.language.toString()
                } else {
                    localizationCode
                }
                // Entries match on either systemCode or code, ignoring case; for example a chosen
                // language "fr" matches an entry whose code is "FR".
                val westLanguages = languageList
                    .filter {
                        it.systemCode.equals(
                            language,
                            true,
                        ) ||
                            it.code.equals(language, true)
                    }.toMutableList()
                val locale: String =
                    if (westLanguages.isNotEmpty()) {
                        val westLocale = westLanguages.first().systemCode
                        // The language part of the first match's systemCode becomes the locale,
                        // with underscore checked before hyphen: "pt_BR" gives "pt", "en-US" gives
                        // "en", and "de" stays "de". That entry's display name is stored under
                        // "language".
                        val finalLocale: String = if (westLocale.contains("_")) {
                            westLocale.split(*arrayOf("_")).first()
                        } else {
                            if (westLocale.contains("-")) {
                                westLocale.split(*arrayOf("-")).first()
                            } else {
                                westLocale
                            }
                        }
                        val languageName: String = westLanguages.first().name
                        val editor: SharedPreferences.Editor =
                            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                        editor.putString("language", languageName)
                        editor.apply()
                        finalLocale
                    } else {
                        // With no matching entry the display name is stored as English and the
                        // locale falls back to "en".
                        val editor: SharedPreferences.Editor =
                            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                        editor.putString("language", "English")
                        editor.apply()
                        "en"
                    }
                // The short locale code is kept under "local" so other code can read the active
                // language.
                val localeEditor: SharedPreferences.Editor =
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                localeEditor.putString("local", locale)
                localeEditor.apply()
                // The new locale keeps the country of the current configuration and swaps only the
                // language; for example "pt" with device country BR gives pt_BR.
                val myLocale = Locale(locale, resources.configuration.locale.country)
                val res: Resources = resources
                val conf: DisplayMetrics = res.displayMetrics
                Locale.setDefault(myLocale)
                val config = res.configuration
                // Setting the layout direction from the locale switches the resources to
                // right-to-left when the language is written that way, before any later screen
                // inflates its views.
                config.setLayoutDirection(myLocale)
                config.setLocale(myLocale)
                res.updateConfiguration(config, conf)
            }
            // Routes once default data is ready, checking multisite first. When the multisite
            // feature is on, no site has been chosen yet ("multiSite" is false) and the store list
            // is not empty, stores whose country_iso equals the device country, ignoring case, are
            // counted. Example: stores US, US and DE with device country US give a count of 2 and
            // open MultiSiteFragment; with device country DE the count is 1 and navigateNext runs.
            val serviceCallBack: () -> Unit = {
                if (json != null) {
                    try {
                        val multiSiteStatus: Boolean =
                            (
                                defaultData.theme
                                    ?.subscription_add_ons
                                    ?.multisite_support_feature
                                    ?.status == 1
                            )
                        if (multiSiteStatus) {
                            val isMultiSiteSelected: Boolean =
                                requireContext()
                                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                                    .getBoolean("multiSite", false)
                            if (!isMultiSiteSelected) {
                                val storeList = defaultData.multisite_connected_stores
                                if (storeList.isNullOrEmpty()) {
                                    navigateNext(defaultData)
                                } else {
                                    val stores = storeList.toMutableList()
                                    var count = 0
                                    var websiteUrl: String? = ""
                                    val country = context?.resources?.configuration?.locale?.country!!
                                    var appName: String? = ""

                                    // Count the stores matching the device country
                                    stores.forEach {
                                        if (country.equals(it.country_iso, true)) {
                                            count++
                                            websiteUrl = it.client_id
                                            appName = it.app_name
                                        }
                                    }

                                    // A single store needs both a count of exactly 1 and a
                                    // non-null client_id on that store; a count of 1 with a null
                                    // client_id still opens MultiSiteFragment.
                                    val isSingleStore = (if (count == 1) websiteUrl else null) != null
                                    if (isSingleStore) {
                                        navigateNext(defaultData)
                                    } else {
                                        openStartFragment()
                                    }
                                }
                            } else {
                                navigateNext(defaultData)
                            }
                        } else {
                            navigateNext(defaultData)
                        }
                    } catch (e: Exception) {
                        // Any exception raised while routing is only printed, which leaves the
                        // splash screen showing with no navigation.
                        e.printStackTrace()
                    }
                } else {
                    val some_error_occured: String = getString(R.string.some_error_occured)
                    AppUtils.showToast(this@SplashFragment, some_error_occured)
                }
            }
            val apiVersion = model.api_v2_status
            // V2 is on only when api_v2_status is exactly 1. Each base URL is replaced only when
            // the data supplies one; otherwise the current value stays. These fields are
            // process-wide and are read by later requests, including the init URL choice in
            // fetchInitSettings.
            ApiConfig.isV2Enabled = apiVersion == 1
            ApiConfig.apiV1BaseUrl = model.api_v1_baseurl ?: ApiConfig.apiV1BaseUrl
            ApiConfig.apiV2BaseUrl = model.api_v2_baseurl ?: ApiConfig.apiV2BaseUrl
            if (model.api_version_info == null) {
                // An empty ApiVersionInfo stands in when none was sent, so the settings lookup
                // below gets a null entry and shows the toast instead of failing on a null chain.
                model.api_version_info = ApiVersionInfo()
            }
            if (AppDataStore.getInstance() == null) {
                AppDataStore.setInstance(AppDataStore())
            }
            // This second save overwrites the first one, so the cache holds model with its
            // api_version_info filled in.
            AppDataStore.saveDefaultData(requireContext(), gson.toJson(model))
            initTimestamp?.let { AppPrefs.putString(requireContext(), "init_timestamp", it) }
            // For service 5, routing waits for the get-all-settings call. Without a settings
            // apiUrl, an error toast is shown instead.
            if (model.service == 5) {
                val settingsEntry = model.api_version_info?.api_ams_wc_get_all_settings
                val apiUrl = settingsEntry?.apiUrl
                if (apiUrl != null) {
                    viewModel.fetchGetAllSettings(apiUrl)
                } else {
                    AppUtils.showToast(this@SplashFragment, getString(R.string.some_error_occured))
                }
            } else {
                serviceCallBack()
            }
            // The settings observer is registered even when no settings request was made. LiveData
            // hands a new observer its latest value, so a settings result that arrived before
            // registration is still delivered. On success the settings are cached before routing
            // runs.
            viewModel.settings.observe(
                viewLifecycleOwner,
                object : Observer<ApiResult<*>?> {
                    override fun onChanged(response: ApiResult<*>?) {
                        val curValue: ApiResult<*>? = response
                        if (curValue != null) {
                            if (curValue is ApiResult.Success) {
                                // The screens read the store settings from AppDataStore.
                                AppDataStore.saveSettings(requireContext(), gson.toJson(curValue.value))
                                serviceCallBack()
                            } else if (curValue is ApiResult.Error) {
                                val some_error_occured: String = getString(R.string.some_error_occured)
                                AppUtils.showToast(this@SplashFragment, some_error_occured)
                            }
                        }
                    }
                },
            )
        } else {
            val some_error_occured: String = getString(R.string.some_error_occured)
            AppUtils.showToast(this@SplashFragment, some_error_occured)
        }
    }

    /**
     * Opens MultiSiteFragment with fromStart set to true in its arguments, replacing the container
     * and adding the change to the back stack.
     */
    fun openStartFragment() {
        val fragment: MultiSiteFragment = MultiSiteFragment()
        val bundle = Bundle()
        bundle.putBoolean("fromStart", true)
        fragment.arguments = bundle
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Routing order is consent form first, then login, then HomeActivity. Each earlier screen
     * returns before the later checks run.
     */
    fun navigateNext(defaultData: DefaultData) {
        // The consent screen shows only when the feature status is 1, the form's form_bool is 1
        // and no consent has been stored under "consentData".
        val consentFormFeature =
            defaultData.theme
                ?.subscription_add_ons
                ?.consent_form_feature
        val consentReviewFeatureStatus: Boolean? = consentFormFeature?.status?.equals(1)
        if (consentReviewFeatureStatus!!) {
            val formBool: Int = consentFormFeature?.data?.form_bool!!
            if (formBool == 1) {
                val isConsentSubmitted =
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("consentData", false)
                if (!isConsentSubmitted) {
                    replaceFragment(ConsentFragment())
                    return
                }
            }
        }
        // Login is required when login is set as the first screen or guest browsing is turned off
        // (0). It is then shown only if the user is not logged in, the login and signup module is
        // not disabled, and store_authorization is not 0.
        if ((
                defaultData.theme
                    ?.app_settings
                    ?.general_settings
                    ?.is_login_first_screen == 1
            ) ||
            (
                defaultData.theme
                    ?.app_settings
                    ?.general_settings
                    ?.guest_browsing_allowed_bool == 0
            )
        ) {
            val userInfo =
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)
            if (!userInfo) {
                val loginDisabled: Boolean? =
                    defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.equals(1)
                if (!loginDisabled!! &&
                    defaultData.store_authorization != 0
                ) {
                    replaceFragment(LoginFragment())
                    return
                }
            }
        }
        // Starts HomeActivity after one second. Nothing happens if the fragment has been detached
        // by then.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isAdded) return@postDelayed
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above a running HomeActivity
            // in the task instead of adding a second one on top.
            val intent: Intent =
                Intent(requireContext(), HomeActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                }
            startActivity(intent)
            // The splash is left, so Back on home leaves the app.
            requireActivity().finish()
        }, 1000L)
    }

    /**
     * Loads init data before default data. Offline, the init request is skipped and default data
     * comes from the cache. Online, the init URL depends on AppPrefs.environment ("dev", "test",
     * "stage", or any other value) and on ApiConfig.isV2Enabled, which still holds the value from
     * its initial state or an earlier applyDefaultData call, because this pass has not yet set it.
     */
    fun fetchInitSettings() {
        if (!ConfigUtils.isNetworkAvailable(requireContext())) {
            fetchDefaultData()
        } else {
            val appUrl: String =
                when (AppPrefs.environment) {
                    "dev" -> {
                        if (ApiConfig.isV2Enabled) {
                            "https://dev.v2.wordpress.api.appvendor.example/api/init"
                        } else {
                            "https://dev.wordpress.api.appvendor.example/api/wc/init"
                        }
                    }

                    "test" -> {
                        if (ApiConfig.isV2Enabled) {
                            "https://test.v2.wordpress.api.appvendor.example/api/init"
                        } else {
                            "https://test.wordpress.api.appvendor.example/api/wc/init"
                        }
                    }

                    "stage" -> {
                        if (ApiConfig.isV2Enabled) {
                            "https://stage.v2.wordpress.api.appvendor.example/api/init"
                        } else {
                            "https://stage.wordpress.api.appvendor.example/api/wc/init"
                        }
                    }

                    else -> {
                        if (ApiConfig.isV2Enabled) {
                            "https://v2.wordpress.api.appvendor.example/api/init"
                        } else {
                            "https://wordpress.api.appvendor.example/api/wc/init"
                        }
                    }
                }
            viewModel.fetchInitData(appUrl)
            // Success and error both continue to fetchDefaultData, so a failed init call never
            // blocks startup; the init payload itself is not read here and null results are
            // ignored.
            viewModel.initData.observe(
                viewLifecycleOwner,
                object : Observer<ApiResult<*>?> {
                    override fun onChanged(response: ApiResult<*>?) {
                        val curValue: ApiResult<*>? = response
                        if (curValue != null) {
                            if (curValue is ApiResult.Success) {
                                fetchDefaultData()
                            } else if (curValue is ApiResult.Error) {
                                fetchDefaultData()
                            }
                        }
                    }
                },
            )
        }
    }
}
