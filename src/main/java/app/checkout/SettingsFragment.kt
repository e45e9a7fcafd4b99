/*
 * Settings screen that builds its view binding by hand, loads the app's DefaultData from the
 * AppDataStore singleton in onViewCreated, and uses subscription add-on status flags, the terms
 * URL and shared preferences to decide which rows of the setting view are visible. The setting
 * view reports taps back through the SettingListener callbacks, which open subpages with
 * showFragment. Several of these, openTermsConditions among them, read defaultData, so they depend
 * on onViewCreated having set it first. A userProfile result from the view model either clears the
 * stored login state and raises isFailed on the activity-scoped StatusFlagsViewModel, or shows the
 * error message as a toast. Back presses remove this fragment through HomeActivity when it is the
 * host, otherwise by popping the back stack.
 */
package app.checkout

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.base.BaseFragment
import app.base.BaseRepository
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.util.ServiceLocator
import app.listeners.SettingListener
import prefs.AppPrefs
import app.repository.OrderRepository
import app.melririo.android.R
import app.databinding.SettingsBinding
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.ui.activities.HomeActivity
import app.toast.ToastUtils
import app.viewmodel.SettingsViewModel
import app.viewmodel.StatusFlagsViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar

class SettingsFragment : BaseFragment<SettingsViewModel, SettingsBinding, BaseRepository>(), SettingListener {

    /**
     * Created again on each showDeleteDialog call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDialog: AlertDialog
    /**
     * Assigned in onViewCreated; the visibility logic there and openTermsConditions both read it
     * afterwards.
     */
    lateinit var defaultData: DefaultData

    /**
     * Scoped to the activity, so fragments of the same activity share this instance and its
     * isFailed flag.
     */
    val statusFlagsViewModel: StatusFlagsViewModel by activityViewModels()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        // The layout root must be a ConstraintLayout, otherwise the cast throws; the child views
        // are looked up by id and passed to the binding in constructor order.
        return SettingsBinding(view as ConstraintLayout, view.findViewById(R.id.ams_setting_view), view.findViewById<ImageView>(R.id.img_empty_settings), view.findViewById<ProgressBar>(R.id.progress_bar))
    }

    /**
     * Despite the name, this returns the repository: an OrderRepository over the ApiService taken
     * from the ServiceLocator, and the cast fails if the located object is not an ApiService.
     */
    override fun createViewModelFactory(): BaseRepository {
        val apiService = ServiceLocator.get(ApiService::class.java) as ApiService
        return OrderRepository(apiService)
    }

    override fun getViewModelClass(): Class<SettingsViewModel> {
        return SettingsViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the callback only handles back
        // presses while the fragment is started. Exceptions such as requireActivity on a detached
        // fragment are printed, not rethrown.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val mContext = this@SettingsFragment
                try {
                    if (mContext.requireActivity() is HomeActivity) {
                        val activity = mContext.requireActivity() as HomeActivity
                        activity.popFragment(mContext)
                    } else {
                        mContext.requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    public override fun onResume() {
        // Re-read on every resume so the switch reflects notification changes the user made in
        // system settings while away.
        super.onResume()
        (binding as SettingsBinding).settingView.setNotificationSwitch(
            NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Creates the store singleton on first use so the getDefaultData call below never runs
            // on null.
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            defaultData = AppDataStore.instance!!.getDefaultData(requireContext())
            try {
                val paramsBundle: Bundle? = arguments
                if (paramsBundle != null) {
                    if (paramsBundle.containsKey("fromBottom")) {
                        val `val` = paramsBundle.getBoolean("fromBottom")
                        if (`val`) {
                            // The cast throws if the host is not a HomeActivity; the surrounding
                            // catch swallows that silently, which also skips the postTitle step,
                            // though the listener is still set.
                            if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                                (binding as SettingsBinding).settingView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                            } else {
                                (binding as SettingsBinding).settingView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                            }
                        }
                    }
                }
                try {
                    // A postTitle argument replaces the title heading; a missing key or null value
                    // keeps the layout's heading.
                    if (paramsBundle != null && paramsBundle.containsKey("postTitle")) {
                        val postTitle = paramsBundle.getString("postTitle")
                        if (postTitle != null) {
                            (binding as SettingsBinding).settingView.setTitleHeading(postTitle)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                // ignore
            }
            (binding as SettingsBinding).settingView.setSettingListener(this)
        } catch (error: Exception) {
            error.printStackTrace()
        }

        var mergeAppName = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("MergeAppName", "")
            .toString()

        // An empty value or the string "0" both mean no merge app name, so the view keeps its
        // default.
        if (mergeAppName.isNotEmpty() && mergeAppName != "0") {
            (binding as SettingsBinding).settingView.setMergeAppName(mergeAppName)
        }
        (binding as SettingsBinding).settingView.extraRowView!!.visibility = View.GONE

        // Only status exactly 1 counts. A null theme or add-on gives null, which hides the row
        // just like status 0.
        val isMultisiteEnabled =
            defaultData.theme?.subscription_add_ons?.multisite_support_feature?.status == 1
        if (isMultisiteEnabled) {
            val multisiteStores =
                defaultData.multisite_connected_stores ?: emptyList()

            if (multisiteStores.isNotEmpty()) {
                val settingView = (binding as SettingsBinding).settingView
                val siteName = getString(R.string.site)
                settingView.multiSiteRowView!!.visibility = View.VISIBLE
                settingView.multiSiteTextView?.text = siteName
            } else {
                (binding as SettingsBinding).settingView.multiSiteRowView!!.visibility = View.GONE
            }
        } else {
            (binding as SettingsBinding).settingView.multiSiteRowView!!.visibility = View.GONE
        }

        // When subscription_add_ons is null, neither the support chat row nor the language row is
        // touched, so both keep their layout visibility.
        try {
            if (defaultData.theme?.subscription_add_ons != null) {
                val customerSupture =
                    defaultData.theme?.subscription_add_ons?.customer_support_modules
                if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 1) {
                    // Becomes true if at least one module has module_status 1. For example
                    // statuses [0, 1] show the chat row, while [0, 0] or an empty list hide it.
                    var customerMods = false
                    val cdata = customerSupture?.data ?: emptyList()
                    if (cdata.isNotEmpty()) {
                        for (userlist in cdata) {
                            if (userlist.module_status == 1) {
                                customerMods = true
                            }
                        }
                    }
                    val settingView = (binding as SettingsBinding).settingView
                    if (customerMods == true) {
                        settingView.supportChatRowView!!.visibility = View.VISIBLE
                    } else {
                        settingView.supportChatRowView!!.visibility = View.GONE
                    }
                } else {
                    (binding as SettingsBinding).settingView.supportChatRowView!!.visibility = View.GONE
                }

                if (defaultData.theme?.subscription_add_ons?.language_support_feature?.status == 1) {
                    val settingView = (binding as SettingsBinding).settingView
                    val changeLang = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .getString("language", "")
                        .toString()
                    var initialValue: String
                    val keycode = changeLang
                    // Without a stored language, store and show the default one
                    initialValue = if (keycode.isEmpty()) {
                        val editor = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                        editor.putString("language", "English (UK)")
                        editor.apply()
                        "English (UK)"
                    } else {
                        keycode
                    }
                    // The language row shows either the stored language name or the default that
                    // was just written.
                    settingView.languageRowView!!.visibility = View.VISIBLE
                    settingView.languageTextView?.text = initialValue
                } else {
                    (binding as SettingsBinding).settingView.languageRowView!!.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The terms row is visible only for a non-empty URL, which openTermsConditions depends on
        // when it asserts the URL is not null.
        if (defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url.isNullOrEmpty()) {
            (binding as SettingsBinding).settingView.termsRowView!!.visibility = View.GONE
        } else {
            (binding as SettingsBinding).settingView.termsRowView!!.visibility = View.VISIBLE
        }

        // This check only ever makes the logout row visible. When the user is not logged in, the
        // row keeps its layout visibility.
        if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)) {
            (binding as SettingsBinding).settingView.logoutRowView?.visibility = View.VISIBLE
        }

        // Show the empty placeholder when no optional setting is available
        if (defaultData.theme?.subscription_add_ons?.multisite_support_feature?.status == 0
            && defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 0
            && defaultData.theme?.subscription_add_ons?.language_support_feature?.status == 0
            && defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url.isNullOrEmpty()
        ) {
            (binding as SettingsBinding).iconImage.visibility = View.VISIBLE
        }

        (viewModel as SettingsViewModel).userProfile.observe(viewLifecycleOwner, Observer { result ->
            result?.let {
                (binding as SettingsBinding).loadingBar.visibility = View.GONE
                // Any non-null result hides the loading bar first. Success clears the logged-in
                // flag and the cached login and profile data, then hides the logout row. Error
                // shows a toast built from the error body's message.
                when (it) {
                    is ApiResult.Success -> {
                        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("isLoggedIn", false).apply()
                        AppPrefs.removeKey(requireContext(), "login_data")
                        AppPrefs.removeKey(requireContext(), "user_profile_data")

                        // Set on the activity-scoped view model so other fragments of the same
                        // activity can react to it.
                        statusFlagsViewModel.isFailed.value = true
                        (binding as SettingsBinding).settingView.logoutRowView?.visibility = View.GONE
                    }
                    is ApiResult.Error -> {
                        ToastUtils.makeText(requireContext(), it.errorBody?.message.toString()).show()
                    }
                    else -> {}
                }
            }
        })
    }

    override fun onTitleBarButton(button: AMSTitleBar.LeftButton?) {
        // A null button throws here before reaching setTitleBarButton.
        setTitleBarButton(button!!, this)
    }

    /**
     * Intentionally empty, so taps that report no action do nothing on this screen.
     */
    override fun onNoAction() {

    }

    /**
     * The first subpage callback opens language selection and the second opens chat, so these two
     * bodies must change together with the row wiring of the setting view.
     */
    override fun openFirstSubpage() {
        val fragment = LanguageSelectionFragment()
        showFragment(fragment)
    }

    override fun openSecondSubpage() {
        val fragment = ChatFragment()
        showFragment(fragment)
    }

    override fun openDetailsPage() {
        val fragment = MultiSiteFragment()
        var bundle = Bundle()
        // Both flags are passed as false so MultiSiteFragment knows it was opened from settings
        // rather than from the bottom bar or at start.
        bundle.putBoolean("fromBottom", false)
        bundle.putBoolean("fromStart", false)
        fragment.arguments = bundle
        showFragment(fragment)
    }

    override fun openTermsConditions() {
        val fragment = TermsWebViewFragment()
        var url: String? = null
        var bundle = Bundle()
        url = defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url
        // A null URL makes this assertion throw; onViewCreated shows the terms row only when the
        // URL is non-empty.
        bundle.putString("url", url!!)
        fragment.arguments = bundle
        showFragment(fragment)
    }

    override fun showDeleteDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string._deletemessage))
        // Both buttons share the DialogButtonListener type with this fragment as target; the
        // integer tells the listener which button was pressed.
        builder.setPositiveButton(getString(R.string.yes), DialogButtonListener(1, this))
        builder.setNegativeButton(getString(R.string.cancel), DialogButtonListener(0, this))
        mDialog = builder.create()
        mDialog.setCanceledOnTouchOutside(false)
        // The dialog cannot be dismissed by an outside touch or the back key, so it only closes
        // through one of its two buttons.
        mDialog.setCancelable(false)
        mDialog.show()

        // AlertDialog.getButton returns buttons only after show(), which is why the colours are
        // applied after the dialog is displayed.
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.butBlue))
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
