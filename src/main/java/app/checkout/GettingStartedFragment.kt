/*
 * Shows the getting-started screen and, once default app data arrives, stores it and decides where
 * the user goes next. onDefaultDataLoaded saves the data, updates the ApiConfig base URLs and v2
 * flag, and then either fetches all settings first or goes straight to checkMultisite.
 * checkMultisite may open MultiSiteFragment; otherwise navigateToHome shows ConsentFragment or
 * LoginFragment based on theme flags and SharedPreferences, or starts HomeActivity and finishes
 * the current activity. The view binding is built by hand, checking that every required child view
 * exists.
 */
package app.checkout

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.melririo.android.R
import app.melririo.android.network.models.defaultData.ApiVersionInfo
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.ui.activities.HomeActivity
import app.repository.SplashRepository
import app.viewmodel.SplashViewModel
import app.base.BaseFragment
import app.base.BaseRepository
import app.databinding.TextProgressBinding
import com.google.gson.Gson
import app.data.ApiResult
import app.data.AppDataStore
import app.config.ApiConfig
import app.data.ApiService
import app.util.ServiceLocator
import app.utils.ViewUtils
import androidx.viewbinding.ViewBindings
import app.util.AppUtils

class GettingStartedFragment : BaseFragment<SplashViewModel, TextProgressBinding, BaseRepository>() {

    /**
     * Builds the SplashRepository around the ApiService held by ServiceLocator; the cast throws at
     * runtime if that entry is not an ApiService.
     */
    override fun createViewModelFactory(): BaseRepository {
        return SplashRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun getViewModelClass() = SplashViewModel::class.java

    /**
     * Inflates without attaching to the container. Eight children are checked, but only the
     * continue button, progress bar and skip text go into the binding; the guides, icon and texts
     * are only checked for presence.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TextProgressBinding {
        val view = inflater.inflate(R.layout.fragment_getting_started, container, false)
        // Each required child is looked up in turn; the id of the first missing one is reported
        var id = R.id.btn_continue
        val btnContinue = ViewBindings.findChildViewById<View>(view, R.id.btn_continue) as TextView?
        if (btnContinue != null) {
            id = R.id.center_guide
            if ((ViewBindings.findChildViewById<View>(view, R.id.center_guide) as Guideline?) != null) {
                id = R.id.img_app_icons
                if ((ViewBindings.findChildViewById<View>(view, R.id.img_app_icons) as ImageView?) != null) {
                    id = R.id.progress_bar
                    val progressBar = ViewBindings.findChildViewById<View>(view, R.id.progress_bar) as ProgressBar?
                    if (progressBar != null) {
                        id = R.id.top_guide
                        if ((ViewBindings.findChildViewById<View>(view, R.id.top_guide) as Guideline?) != null) {
                            id = R.id.tv_skip
                            val tvSkip = ViewBindings.findChildViewById<View>(view, R.id.tv_skip) as TextView?
                            if (tvSkip != null) {
                                id = R.id.txt_websites_to_apps
                                if ((ViewBindings.findChildViewById<View>(view, R.id.txt_websites_to_apps) as TextView?) != null) {
                                    id = R.id.website_to_app_desc
                                    if ((ViewBindings.findChildViewById<View>(view, R.id.website_to_app_desc) as TextView?) != null) {
                                        // The layout root must be a ConstraintLayout, or this cast
                                        // throws.
                                        return TextProgressBinding(view as ConstraintLayout, btnContinue, progressBar, tvSkip)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name, so the message names the exact
        // missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @SuppressLint("HardwareIds")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // Continue opens the sign-in page; skip loads the demo store.
            firstLabel.setOnClickListener(ClickHandler(6, this@GettingStartedFragment))
            secondLabel.setOnClickListener(listeners.ClickHandler(4, this@GettingStartedFragment))
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }


    /**
     * Replaces whatever is in the container and adds the change to the back stack, so Back returns
     * to this screen.
     */
    fun showFragment2(fragment: Fragment) {
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * The loading bar is hidden first, whether or not data arrived; null data only shows the error
     * toast.
     */
    fun onDefaultDataLoaded(c: DefaultData?) {
        binding.loadingBar.visibility = View.GONE
        if (c != null) {
            val data = Gson().toJson(c)
            // The store singleton is created lazily before each use here and again below.
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            AppDataStore.instance!!.saveDefaultData(requireContext(), data)


            // The JSON round trip gives a separate copy that can be patched without changing c.
            val model = Gson().fromJson(
                data, DefaultData::class.java
            )
            ViewUtils.storeDefaults(model)
            // v2 is on only when api_v2_status equals 1; any other value turns it off.
            ApiConfig.isV2Enabled = model.api_v2_status == 1


            // Base URLs are overwritten only when present, so otherwise the earlier ApiConfig
            // values stay.
            model.api_v1_baseurl?.let {
                ApiConfig.apiV1BaseUrl = it
            }
            model.api_v2_baseurl?.let {
                ApiConfig.apiV2BaseUrl = it
            }

            // The stored copy always carries an ApiVersionInfo object, and this second save
            // overwrites the first.
            if (model.api_version_info == null) {
                model.api_version_info = ApiVersionInfo()
            }
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val savedData = Gson().toJson(model)
            AppDataStore.instance!!.saveDefaultData(requireContext(), savedData)
            // This check and the URL lookup read the original c, not the patched copy, so a
            // missing api_version_info yields a null url and the error toast. When service is 5,
            // checkMultisite runs only from the observer below, after settings arrive.
            if (c.service == 5) {
                val url = c.api_version_info?.api_ams_wc_get_all_settings?.apiUrl
                if (url != null) {
                    viewModel.fetchGetAllSettings(url)
                } else {
                    AppUtils.showToast(this, getString(R.string.some_error_occured))
                }
            } else {
                checkMultisite(c)
            }

            // Registered on every non-null load, in both branches; any Success saves the settings
            // as JSON and then runs checkMultisite, while other results are ignored.
            viewModel.settings.observe(viewLifecycleOwner) {
                when (it) {
                    is ApiResult.Success -> {
                        if (AppDataStore.instance == null) {
                            AppDataStore.instance = AppDataStore()
                        }
                        AppDataStore.instance!!.saveSettings(
                            this.requireContext(), Gson().toJson(it.value)
                        )
                        if (data != null) {
                            checkMultisite(c)
                        } else {
                            AppUtils.showToast(
                                this, getString(R.string.some_error_occured)
                            )
                        }
                    }

                    else -> {}
                }
            }
        } else {
            AppUtils.showToast(this, getString(R.string.some_error_occured))
        }

    }


    /**
     * Opens MultiSiteFragment with fromStart set to true and keeps this screen on the back stack.
     */
    fun openStartScreen() {
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        val fragment = MultiSiteFragment()
        val bundle = Bundle()
        bundle.putBoolean("fromStart", true)
        fragment.arguments = bundle
        transaction.replace(R.id.container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * The store picker is considered only when the multisite feature status is 1, the multiSite
     * preference is false and connected stores exist. Stores are matched to the device locale
     * country, ignoring case: with country DE and stores de and FR, one store matches and the user
     * goes home; zero or two matches open the start screen. A missing locale makes the !! throw,
     * which the catch prints, and no navigation happens.
     */
    fun checkMultisite(it: DefaultData) {
        try {
            if (it.theme?.subscription_add_ons?.multisite_support_feature?.status == 1) {
                val sharedPrefs = requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                )
                val isMultiSiteAdded = sharedPrefs.getBoolean("multiSite", false)
                if (!isMultiSiteAdded && !it.multisite_connected_stores.isNullOrEmpty()) {
                    val countries = it.multisite_connected_stores!!.toList()
                    val locale = getContext()?.resources?.configuration?.locale
                    val countryCode = locale?.country!!
                    val filteredCountry = countries.filter { f -> countryCode.equals(f.country_iso, true) }

                    // A single match with a null client_id also counts as no match, which leads to
                    // the start screen.
                    val clientId = if (filteredCountry.count() == 1) {
                        filteredCountry.first().client_id.apply {
                            filteredCountry.first().app_name
                        }
                    } else {
                        null
                    }

                    if (clientId != null) {
                        navigateToHome(it)
                    } else {
                        openStartScreen()
                    }
                    return
                }
            }
            navigateToHome(it)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks run in a fixed order: consent, then login, then home. Consent is shown only when both
     * status and form_bool are 1 and consentData is not yet true.
     */
    fun navigateToHome(it: DefaultData) {
        if (it.theme?.subscription_add_ons?.consent_form_feature?.status == 1 && it.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool == 1) {
            val sharedPrefs = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            )

            if (!sharedPrefs.getBoolean("consentData", false)) {
                showFragment2(ConsentFragment())
                return
            }
        }

        // Login comes first only when is_login_first_screen is 1, the user is not logged in and
        // store_authorization is not 0.
        if (it.theme?.app_settings?.general_settings?.is_login_first_screen == 1) {
            val sharedPrefs = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            )
            val isLoggedIn = sharedPrefs.getBoolean("isLoggedIn", false)
            if (!isLoggedIn && it.store_authorization != 0) {
                showFragment2(LoginFragment())
                return
            }
        }
        // The isAdded check keeps requireActivity from throwing once the fragment is detached.
        if (isAdded) {
            val intent = Intent(requireActivity(), HomeActivity::class.java).apply {

                // CLEAR_TASK with NEW_TASK leaves HomeActivity as the only activity in its task,
                // so Back cannot return to this flow.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            requireActivity().startActivity(intent)
            requireActivity().finish()
        }
    }
}
