/*
 * Drives the account screen of the app. inflateBinding builds the view binding by hand.
 * onViewCreated reads cached settings, login and profile data from AppDataStore and a
 * shared-preferences login flag, then shows or hides the menu rows and starts profile and country
 * requests through the view model. Results come back through LiveData observers. Row clicks open
 * other screens or a logout confirmation dialog. The order inside onViewCreated matters:
 * defaultData, isLoggedIn and userProfile must be set before updateGreeting and
 * updateSectionVisibility read them.
 */
package app.checkout

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseFragment
import app.base.BaseRepository
import app.databinding.ProfileBinding
import app.repository.ProfileRepository
import app.melririo.android.R
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.login.LoginData
import app.melririo.android.network.models.userProfile.UserProfileData
import app.melririo.android.ui.activities.HomeActivity
import app.viewmodel.ProfileViewModel
import app.viewmodel.StatusFlagsViewModel
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import androidx.core.content.ContextCompat
import app.data.ApiService
import app.data.AppDataStore
import app.util.ServiceLocator
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.utils.ViewUtils
import logging.Logger2
import app.listeners.TitleBarListener
import theme.ThemeColors

class ProfileFragment : BaseFragment<ProfileViewModel, ProfileBinding, ProfileRepository>(), TitleBarListener, View.OnClickListener {
    /**
     * Assigned in onViewCreated before any row gets its click listener, so onClick and
     * fetchUserProfile can read it without an initialization error.
     */
    lateinit var defaultData: DefaultData
    /**
     * Stays null when no login is cached; fetchUserProfile then sends no request.
     */
    var loginData: LoginData? = null
    var userProfile: UserProfileData? = null
    /**
     * Read once from shared preferences in onViewCreated and not refreshed afterwards, so the
     * visible rows follow the value at view creation.
     */
    var isLoggedIn = false
    /**
     * Replaced by a newly built dialog on every logout tap.
     */
    lateinit var mDialog: AlertDialog
    /**
     * Scoped to the host activity, so other fragments in the same activity see the same isReady,
     * isBusy, isDirty and isFailed values.
     */
    private val statusFlagsViewModel: StatusFlagsViewModel by activityViewModels()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ProfileBinding {
        // Not attached to the container; the fragment framework adds the root view itself.
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        // The id looked up last names the view that is missing
        var missingId = R.id.ams_compose_view
        // Because run is inline, the return at the end of this block leaves inflateBinding with
        // the finished binding, while every return@run leaves only the block and falls through to
        // the throw.
        run {
            val amsComposeView = ViewBindings.findChildViewById<AmsComposeView>(view, R.id.ams_compose_view) ?: return@run
            missingId = R.id.ams_title_bar
            val amsTitleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.ams_title_bar) ?: return@run
            missingId = R.id.cl_address
            val clAddress = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_address) ?: return@run
            missingId = R.id.cl_list
            // The list container, the iv_* icons and vw_parent are only checked for presence and
            // are not passed to the binding.
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_list) ?: return@run
            missingId = R.id.cl_login
            val clLogin = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_login) ?: return@run
            missingId = R.id.cl_logout
            val clLogout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_logout) ?: return@run
            missingId = R.id.cl_orders
            val clOrders = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_orders) ?: return@run
            missingId = R.id.cl_password
            val clPassword = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_password) ?: return@run
            missingId = R.id.cl_profile
            val clProfile = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_profile) ?: return@run
            missingId = R.id.cl_rewards
            val clRewards = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_rewards) ?: return@run
            missingId = R.id.cl_settings
            val clSettings = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_settings) ?: return@run
            missingId = R.id.iv_address
            ViewBindings.findChildViewById<ImageView>(view, R.id.iv_address) ?: return@run
            missingId = R.id.iv_login
            ViewBindings.findChildViewById<ImageView>(view, R.id.iv_login) ?: return@run
            missingId = R.id.iv_logout
            ViewBindings.findChildViewById<ImageView>(view, R.id.iv_logout) ?: return@run
            missingId = R.id.iv_orders
            ViewBindings.findChildViewById<ImageView>(view, R.id.iv_orders) ?: return@run
            missingId = R.id.iv_password
            ViewBindings.findChildViewById<ImageView>(view, R.id.iv_password) ?: return@run
            missingId = R.id.iv_profile
            ViewBindings.findChildViewById<ImageView>(view, R.id.iv_profile) ?: return@run
            missingId = R.id.iv_rewards
            ViewBindings.findChildViewById<ImageView>(view, R.id.iv_rewards) ?: return@run
            missingId = R.id.iv_settings
            ViewBindings.findChildViewById<ImageView>(view, R.id.iv_settings) ?: return@run
            missingId = R.id.tv_email
            val tvEmail = ViewBindings.findChildViewById<TextView>(view, R.id.tv_email) ?: return@run
            missingId = R.id.tv_rewards
            val tvRewards = ViewBindings.findChildViewById<TextView>(view, R.id.tv_rewards) ?: return@run
            missingId = R.id.tv_username
            val tvUsername = ViewBindings.findChildViewById<TextView>(view, R.id.tv_username) ?: return@run
            missingId = R.id.tv_version_name
            val tvVersionName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_version_name) ?: return@run
            missingId = R.id.vw_address
            val vwAddress = ViewBindings.findChildViewById<View>(view, R.id.vw_address) ?: return@run
            missingId = R.id.vw_login
            val vwLogin = ViewBindings.findChildViewById<View>(view, R.id.vw_login) ?: return@run
            missingId = R.id.vw_logout
            val vwLogout = ViewBindings.findChildViewById<View>(view, R.id.vw_logout) ?: return@run
            missingId = R.id.vw_orders
            val vwOrders = ViewBindings.findChildViewById<View>(view, R.id.vw_orders) ?: return@run
            missingId = R.id.vw_parent
            ViewBindings.findChildViewById<View>(view, R.id.vw_parent) ?: return@run
            missingId = R.id.vw_password
            val vwPassword = ViewBindings.findChildViewById<View>(view, R.id.vw_password) ?: return@run
            missingId = R.id.vw_profile
            val vwProfile = ViewBindings.findChildViewById<View>(view, R.id.vw_profile) ?: return@run
            missingId = R.id.vw_rewards
            val vwRewards = ViewBindings.findChildViewById<View>(view, R.id.vw_rewards) ?: return@run
            missingId = R.id.vw_settings
            val vwSettings = ViewBindings.findChildViewById<View>(view, R.id.vw_settings) ?: return@run
            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return ProfileBinding(
                view as ConstraintLayout,
                amsComposeView, amsTitleBar, clAddress, clLogin, clLogout,
                clOrders, clPassword, clProfile, clRewards,
                clSettings, tvEmail, tvRewards, tvUsername, tvVersionName,
                vwAddress, vwLogin, vwLogout, vwOrders, vwPassword,
                vwProfile, vwRewards, vwSettings
            )
        }
        // Example: if cl_logout is absent, missingId still holds R.id.cl_logout, so the message
        // ends with that view's full resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun createViewModelFactory(): ProfileRepository {
        // Gets the ApiService from the service locator and casts it; a registration of another
        // type fails here with ClassCastException.
        return ProfileRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    /**
     * Matches the tapped view's id against each row in turn, and the first match decides the
     * action. clRewards has no branch, so tapping it does nothing here.
     */
    override fun onClick(view: View?) {
        view?.let {
            if (it.id == (binding as ProfileBinding).clProfile.id) {
                val bundle = Bundle()
                // The names fall back to empty strings, but email is passed as-is and may be null.
                bundle.putString("first_name", userProfile?.first_name ?: "")
                bundle.putString("last_name", userProfile?.last_name ?: "") // Use null-aware operator
                bundle.putString("email", userProfile?.email)               // Use null-aware operator
                val editProfileFragment = EditProfileFragment()
                editProfileFragment.arguments = bundle
                (requireActivity() as HomeActivity).showFragment(editProfileFragment, true);
            }
            else if (it.id == (binding as ProfileBinding).clOrders.id) {
                val fragment = MyOrdersFragment()
                // Goes through this class's showFragment, not HomeActivity.showFragment like the
                // other rows.
                showFragment(fragment)
            } else if (it.id == (binding as ProfileBinding).clPassword.id) {
                val fragment = ChangePasswordFragment()
                (requireActivity() as HomeActivity).showFragment(fragment, true)
            } else if (it.id == (binding as ProfileBinding).clLogin.id) {
                // When store_authorization is 0 the tap does nothing. Otherwise isReady is cleared
                // on the shared view model before the login screen opens.
                if (defaultData.store_authorization != 0) {
                    getAccountViewModel().isReady.value = false
                    val fragment = LoginFragment()
                    (requireActivity() as HomeActivity).showFragment(fragment, true)
                }
            } else if (it.id == (binding as ProfileBinding).clLogout.id) {
                val builder = AlertDialog.Builder(requireContext())
                builder.setMessage(getString(R.string.want_to_logout))
                // The positive button gets the confirm listener and the negative button gets the
                // cancel listener. Both receive this fragment.
                builder.setPositiveButton(getString(R.string.yes), DialogClickListener(0, this@ProfileFragment))
                builder.setNegativeButton(getString(R.string.cancel), DialogButtonListener(0, this@ProfileFragment))

                // Create the AlertDialog
                mDialog = builder.create()

                // Set dialog properties
                mDialog.setCanceledOnTouchOutside(false)
                // Since the dialog cannot be dismissed by back or an outside tap, only its two
                // buttons close it.
                mDialog.setCancelable(false)

                // show() must come before the colour calls, because AlertDialog creates its
                // buttons only when shown and getButton returns null before that.
                mDialog.show()

                // Customize button text color
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.red)
                )
                mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.butBlue)
                )


            } else if (it.id == (binding as ProfileBinding).clSettings.id) {
                // The settings row is visible for guests and logged-in users alike.
                val fragment = SettingsFragment()
                (requireActivity() as HomeActivity).showFragment(fragment, true)
            } else if (it.id == (binding as ProfileBinding).clAddress.id) {
                val fragment = AddressFragment()
                (requireActivity() as HomeActivity).showFragment(fragment, true)
            }
        }
    }

    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {
        // Only the left title-bar button does anything on this screen; it is handed to the base
        // class's setTitleBarButton.
        setTitleBarButton(button, this)
    }

    /**
     * The search, title, right-button and text callbacks are left empty, so those title-bar events
     * are ignored here.
     */
    override fun onTitleBarSearchClick() {

    }

    override fun onTitleBarTitleClick() {

    }

    override fun onTitleBarRightClick(view: AMSTitleBar.RightButton) {

    }

    override fun onTitleBarTextChanged(text: String) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Detect normal back press
        val activity: ComponentActivity? = this.activity
        // Registered with the fragment as lifecycle owner, so the callback only runs while the
        // fragment is started and is removed when it is destroyed. Because it is created enabled,
        // it takes every back press during that time.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        // Inside HomeActivity the activity pops this fragment; in any other host
                        // the back stack is popped. Failures are only printed, so a failing back
                        // press leaves the screen as it is.
                        if (requireActivity() is HomeActivity) {
                            val activity = requireActivity() as HomeActivity?
                            activity!!.popFragment(this@ProfileFragment)
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // AppDataStore is created on first use. The same null check is repeated before each later
        // access.
        if (AppDataStore.getInstance() == null) {
            AppDataStore.setInstance(AppDataStore())
        }
        // Replaced on every view creation, so changed settings apply when the screen is rebuilt.
        defaultData = AppDataStore.getInstance()!!.getDefaultData(requireContext())

        (binding as ProfileBinding).titleBar.setTitleBarHeading(getString(R.string.myAccount))
        (binding as ProfileBinding).titleBar.setTitleBarListener(this)

        try {
            val bundle = this.arguments
            if (bundle != null) {
                // If fromBottom is true, the left button is MENU or NONE depending on whether the
                // activity's menu is enabled. If fromBottom is present but false, the left button
                // is not set here. If the key is missing, the left button is BACK.
                if (bundle.containsKey("fromBottom")) {
                    if (bundle.getBoolean("fromBottom")) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                            (binding as ProfileBinding).titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            (binding as ProfileBinding).titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                } else {
                    (binding as ProfileBinding).titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                }
                // A non-empty postTitle replaces the default heading set above; an empty one keeps
                // it.
                if (bundle.containsKey("postTitle")) {
                    val postTitle = bundle.getString("postTitle", "")
                    if (postTitle.length > 0) {
                        (binding as ProfileBinding).titleBar.setTitleBarHeading(postTitle)
                    }
                }

            }
        } catch (ex: Exception) {

        }

        // A failure while applying the colour set is printed and the rest of the setup continues.
        try {
            (binding as ProfileBinding).amsComposeView.setColorSet(ViewUtils.composeContent())
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        (binding as ProfileBinding).titleBar.setTitleBackgroundColor(ViewUtils.colorSetFromHex("#FFFFFF", "0"))
        val vwDivider = (binding as ProfileBinding).titleBar.L
        vwDivider?.setBackgroundColor(ThemeColors.withAlpha("#FFFFFF", 0.0F))


        // Set version name
        (binding as ProfileBinding).tvVersionName.text = "version 2.0.7"

        if (AppDataStore.getInstance() == null) {
            AppDataStore.setInstance(AppDataStore())
        }
        val userProfileData = AppDataStore.getInstance()!!.getUserProfile(requireContext())

        // The balance is shown with a "pts" suffix. Example: 150 becomes "150 pts" and 0 becomes
        // "0 pts". With no cached profile, the text is left unchanged.
        if (userProfileData != null) {
            if (userProfileData!!.ams_rewards_points_balance == 0) {
                (binding as ProfileBinding).tvRewards.setText("0 pts")
            } else {
                (binding as ProfileBinding).tvRewards.setText("" + userProfileData!!.ams_rewards_points_balance + " pts")
            }
        }

        // The login flag comes from the private preferences file, defaulting to false when never
        // written.
        isLoggedIn =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)

        if (AppDataStore.getInstance() == null) {
            AppDataStore.setInstance(AppDataStore())
        }
        loginData = AppDataStore.getInstance()!!.getLoginData(requireContext())

        if (AppDataStore.getInstance() == null) {
            AppDataStore.setInstance(AppDataStore())
        }
        userProfile = AppDataStore.getInstance()!!.getUserProfile(requireContext())

        // Must run after isLoggedIn and userProfile are set just above, because it reads both.
        updateGreeting()

        defaultData?.let {
            // Only the first colour in the list is used. Color.parseColor accepts forms such as
            // #RRGGBB and #AARRGGBB and throws IllegalArgumentException otherwise; it is not
            // caught here.
            val headerColor = it.theme?.base_style?.header_secondary_color_object?.app_data?.colors
            headerColor?.let {
                if (it.isNotEmpty()) {
                    val parsedHeaderColor = Color.parseColor(
                        java.lang.String.valueOf(
                            it.elementAt(0).hex
                        )
                    )

                    (binding as ProfileBinding).tvEmail.setTextColor(parsedHeaderColor)
                    (binding as ProfileBinding).tvUsername.setTextColor(parsedHeaderColor)
                }
            }
        }

        // Row visibility and the profile request both depend on the login state and default data
        // loaded above.
        updateSectionVisibility()
        fetchUserProfile()

        // Fetch data
        val profileViewModel = viewModel
        // The countries endpoint is required. If any link in this chain is null, !! throws
        // NullPointerException and the setup stops.
        val countriesUrl = defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!
        profileViewModel.fetchCountries(countriesUrl)

        // set on item click listener
        val arr = arrayOf((binding as ProfileBinding).clProfile, (binding as ProfileBinding).clAddress, (binding as ProfileBinding).clPassword, (binding as ProfileBinding).clSettings, (binding as ProfileBinding).clLogin, (binding as ProfileBinding).clLogout, (binding as ProfileBinding).clOrders)
        // All seven rows share this fragment as click listener, and onClick tells them apart by
        // id.
        for (item in arr) {
            item.setOnClickListener(this)
        }

        // Observe events
        getAccountViewModel().isBusy.observe(viewLifecycleOwner, ConfigChangeObserver(this))
        // Like the isBusy observer just above, each observer is tied to viewLifecycleOwner. It is
        // removed when the view is destroyed, and a new one is added on the next onViewCreated
        // without piling up.
        getAccountViewModel().isDirty.observe(viewLifecycleOwner, ConfigChangeObserverAlt(this))
        viewModel.userProfileResult.observe(viewLifecycleOwner, UserProfileObserver(this))
        getAccountViewModel().isFailed.observe(viewLifecycleOwner, LoginStateObserver(this))
        viewModel.countriesResult.observe(viewLifecycleOwner, ProductImagesObserver(this))
    }

    override fun getViewModelClass() = ProfileViewModel::class.java

    fun fetchUserProfile() {
        // Runs only when login data is cached; guests send no profile request.
        loginData?.let {
            // FetchUserProfile
            val profileViewModel = viewModel
            // Throws NullPointerException when the profile endpoint is missing from the default
            // data.
            val profileUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
            // The header value joins type and token with a space; for example, type "Bearer" and
            // token "abc" give "Bearer abc". The response arrives through the userProfileResult
            // observer.
            val token = "${it.token_type} ${it.access_token}"
            profileViewModel.fetchUserProfile(profileUrl, token)
        }
    }

    fun getAccountViewModel(): StatusFlagsViewModel = statusFlagsViewModel

    /**
     * Sets each row together with its divider view. Rows not set in a branch keep their previous
     * visibility.
     */
    fun updateSectionVisibility() {
        with(binding as ProfileBinding) {
            if (isLoggedIn) {
                // User is logged in
                if (defaultData.service == 5) {
                    clAddress.visibility = View.VISIBLE
                    vwOrders.visibility = View.VISIBLE
                    clOrders.visibility = View.VISIBLE
                    clRewards.visibility = View.VISIBLE
                    vwRewards.visibility = View.VISIBLE
                    vwAddress.visibility = View.VISIBLE
                }
                clProfile.visibility = View.VISIBLE
                vwProfile.visibility = View.VISIBLE
                clLogout.visibility = View.VISIBLE
                vwLogout.visibility = View.VISIBLE
                clSettings.visibility = View.VISIBLE
                vwSettings.visibility = View.VISIBLE
                clPassword.visibility = View.VISIBLE
                vwPassword.visibility = View.VISIBLE
                // A logged-in user never sees the login row.
                clLogin.visibility = View.GONE
                vwLogin.visibility = View.GONE
            } else {

                // User is not logged in
                val disableLogin = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }!!
                if (disableLogin) {
                    clLogin.visibility = View.GONE
                    vwLogin.visibility = View.GONE
                } else {
                    clLogin.visibility = View.VISIBLE
                    vwLogin.visibility = View.VISIBLE
                }

                clSettings.visibility = View.VISIBLE
                vwSettings.visibility = View.VISIBLE
                clProfile.visibility = View.GONE
                vwProfile.visibility = View.GONE
                clLogout.visibility = View.GONE
                vwLogout.visibility = View.GONE
                clPassword.visibility = View.GONE
                vwPassword.visibility = View.GONE
                // Guests never see the profile, logout, password, address, orders or rewards rows.
                clAddress.visibility = View.GONE
                vwAddress.visibility = View.GONE
                clOrders.visibility = View.GONE
                clRewards.visibility = View.GONE
            }
        }
    }

    fun updateGreeting() {
        (binding as ProfileBinding).apply {
            // When logged in but no profile is cached, both texts keep their current values.
            if (isLoggedIn) {
                userProfile?.let {
                    // User is logged in
                    val greeting = requireContext().run {
                        // Parts are added only when present. Example: first "Ana" with empty last
                        // gives the hi text plus " Ana". With both empty and name "Sam", it gives
                        // the hi text plus " Sam".
                        var greeting = getString(R.string.hi)
                        greeting = greeting + if (it.first_name.isNullOrEmpty() && it.last_name.isNullOrEmpty()) " ${it.name ?: ""}" else ""
                        greeting = greeting + if (!it.first_name.isNullOrEmpty()) " ${it.first_name}" else ""
                        greeting = greeting + if (!it.last_name.isNullOrEmpty()) " ${it.last_name}" else ""
                        greeting
                    }
                    // The exclamation mark is added only for logged-in users. The guest greeting
                    // below has none.
                    tvUsername.text = greeting + "!"
                    tvEmail.text = it.email
                }


            } else {
                // User is guest
                val greeting = "${getString(R.string.hi)} ${getString(R.string.guest)}"
                tvUsername.text = greeting
                // The email line is cleared so no earlier user's address stays visible.
                tvEmail.text = ""
            }
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

}
