/*
 * Shows the customer's billing and shipping addresses: from the stored user profile on the plain
 * screen, or from the addresses entered for the current order when opened from the cart. In that
 * checkout mode it reads the store's account settings and the login state to offer a
 * create-account or update-profile toggle, whose state is exposed through registerMode,
 * createAccount and isCheckoutFlow. submitCheckout sends the stored order addresses to the profile
 * endpoint, and the login and profile LiveData of accountViewModel bring results back to
 * onAccountResult, which saves nothing itself but moves checkout on. Each view creation also
 * filters the stored country list into billing and ship-to countries and records shipDisabled,
 * which onAccountResult later reads to choose the next step. The activity-scoped
 * LoadingFlagsViewModel carries the register flag and a loading signal shared with other screens
 * of the activity.
 */
package app.checkout

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.data.ApiService
import app.util.ConfigUtils
import app.util.ServiceLocator
import app.melririo.android.R
import app.melririo.android.network.models.countries.CountryDataItem
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.login.LoginData
import app.melririo.android.network.models.settings.SettingsData
import app.melririo.android.network.models.userProfile.UserProfileData
import app.base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import app.data.ApiResult
import app.data.AppDataStore
import app.databinding.AddressBinding
import app.repository.AddressRepository
import app.listeners.TitleBarListener

import app.viewmodel.AddressViewModel
import app.viewmodel.AccountViewModel
import app.repository.AdditionalFieldRepository
import app.base.ViewModelFactory
import androidx.lifecycle.ViewModelProvider
import app.toast.ToastUtils
import app.viewmodel.LoadingFlagsViewModel
import java.util.Locale

/**
 * All setup happens in onViewCreated, so members that touch binding or defaultData need the view
 * to have been created first; viewModel is an AddressViewModel and the repository comes from
 * createViewModelFactory.
 */
class AddressFragment : BaseFragment<AddressViewModel, AddressBinding, AddressRepository>() {

    /**
     * Set from AppDataStore at the start of onViewCreated; submitCheckout and the profile fetch
     * read the profile URL from it, so calling them earlier throws for an uninitialized lateinit.
     */
    lateinit var defaultData: DefaultData
    /**
     * Store settings read from AppDataStore; when null, the whole country filtering block is
     * skipped, so the saved billing and ship-to countries and shipDisabled keep whatever values
     * they had.
     */
    var settingsData: SettingsData? = null
    /**
     * Loaded only when the isLoggedIn preference is true; its token type and access token form the
     * authorization value for both profile calls.
     */
    var loginData: LoginData? = null
    /**
     * Read from the boolean argument from_cart_screen, false when the key or the arguments are
     * absent; true switches on checkout mode with the continue row, the account toggles and the
     * order addresses.
     */
    var fromCartScreen = false
    /**
     * The single checked state for whichever account toggle is shown; onViewCreated makes at most
     * one of clCreateAccount and clUpdateAccount visible, so one flag serves both, and
     * createAccount and isCheckoutFlow tell them apart by visibility.
     */
    var updateAccountVisible = false

    /**
     * Scoped to the activity, so its flags are shared with the other fragments of the same
     * activity and outlive this fragment's view.
     */
    private val loadingFlagsViewModel by viewModels<LoadingFlagsViewModel>(
        ownerProducer = { requireActivity() }
    )

    companion object{
        const val DEFAULT_INDEX = 0
    }

    /**
     * Built on first use, with this fragment as owner and a factory over
     * AdditionalFieldRepository; the first use is the observe calls in onViewCreated.
     */
    val accountViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(AdditionalFieldRepository(ServiceLocator.get(ApiService::class.java) as ApiService)))[AccountViewModel::class.java]
    }
    // An account must be created: a guest, with sign-up on and guest checkout off.
    val registerMode get() = loadingFlagsViewModel.isRefreshing.value == true
    /**
     * True only while the create-account toggle is on screen and ticked.
     */
    val createAccount get() = binding.clCreateAccount.visibility == View.VISIBLE && updateAccountVisible
    /**
     * True only while the update-profile toggle is on screen and ticked; onViewCreated shows that
     * toggle only to a logged-in user.
     */
    val isCheckoutFlow get() = binding.clUpdateAccount.visibility == View.VISIBLE && updateAccountVisible

    // Updates the logged-in user's profile with the checkout billing and shipping.
    fun submitCheckout() {
        // Made visible here and hidden again in onAccountResult once the profile observer receives
        // the result.
        binding.progressBar.visibility = View.VISIBLE
        val params = HashMap<String, Any?>()
        // Each address goes into the request only if one is stored; a missing one is left out of
        // the map rather than sent as null.
        AppDataStore.getBilling(requireContext())?.let { params["billing"] = it }
        AppDataStore.getShipping(requireContext())?.let { params["shipping"] = it }
        // The authorization value is the token type and access token joined by one space; the !!
        // throws if defaultData has no profile URL.
        accountViewModel.editProfile(defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!, "${loginData?.token_type} ${loginData?.access_token}", params)
    }

    /**
     * Shared by the login and profile observers: hides the progress bar, then on success opens the
     * payment method screen when shipDisabled was set by the ship-to block in onViewCreated, else
     * the shipping method screen; an error toasts its message or a generic one.
     */
    private fun onAccountResult(result: ApiResult<*>) {
        binding.progressBar.visibility = View.GONE
        when (result) {
            is ApiResult.Success -> showFragment(if (AppDataStore.getInstance().shipDisabled) PaymentMethodFragment() else ShippingMethodFragment())
            is ApiResult.Error -> ToastUtils.makeText(requireContext(), result.errorBody?.message ?: getString(R.string.some_error_occured)).show()
        }
    }

    /**
     * Passes false for attach because the fragment framework adds the returned root view to the
     * container itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AddressBinding {
        return AddressBinding.inflate(inflater, container, false)
    }

    /**
     * Returns an AddressRepository over the ApiService registered in ServiceLocator; the cast
     * throws if that service is registered under another type.
     */
    override fun createViewModelFactory(): AddressRepository {
        return AddressRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun onStop() {
        super.onStop()

    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the shared AppDataStore instance if there is none yet; the same guard comes
        // before most store reads below.
        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
        AppDataStore.instance!!
        // Read on every view creation, so defaults saved while this screen was away are picked up
        // on return.
        defaultData = AppDataStore.getDefaultData(requireContext())


        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
        AppDataStore.instance!!
        settingsData = AppDataStore.getSettings(requireContext())

        // The login observer below writes isLoggedIn to this same file, so a newly created account
        // counts as logged in on the next read.
        val sharedPref =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

        if (sharedPref.getBoolean("isLoggedIn", false)){
            if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
            AppDataStore.instance!!
            loginData = AppDataStore.getLoginData(requireContext())

        }

        // Only the left button is handled: it is passed to setTitleBarButton with this fragment,
        // and the other title bar callbacks do nothing.
        binding.amsTitleBar.let {
            it.setTitleBarHeading(getString(R.string.myaddress))
            it.setLeftButton(AMSTitleBar.LeftButton.BACK)
            it.setTitleBarListener(object : TitleBarListener {
                override fun onTitleBarRightClick(action: AMSTitleBar.RightButton) {

                }

                override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) {
                    setTitleBarButton(leftButton, this@AddressFragment)
                }

                override fun onTitleBarTextChanged(query: String) {
                }

                override fun onTitleBarSearchClick() {

                }

                override fun onTitleBarTitleClick() {

                }
            })
        }


        arguments?.let {
            fromCartScreen  = it.getBoolean("from_cart_screen")

        }
        // Checkout mode decides from three account settings, the theme setting and the login state
        // which account toggle, if any, to show.
        if(fromCartScreen){
            var enableCheckoutLoginReminder = false
            var enableGuestCheckout = false
            var enableSignupAndLoginFromCheckout = false

            // The continue button row appears only in checkout mode.
            binding.clButtonAction.visibility = View.VISIBLE

            // A setting counts as on only when its value is exactly yes; an absent setting stays
            // off, and if an id repeats the last one wins.
            defaultData.account_settings?.let {
                for (setting in it) {
                    when(setting.id){
                        "woocommerce_enable_checkout_login_reminder" -> {
                            enableCheckoutLoginReminder = setting.value == "yes"
                        }
                        "woocommerce_enable_guest_checkout" -> {
                            enableGuestCheckout = setting.value == "yes"
                        }
                        "woocommerce_enable_signup_and_login_from_checkout" -> {
                            enableSignupAndLoginFromCheckout = setting.value == "yes"
                        }
                    }
                }
            }

            // Decides which account toggle the checkout account settings allow
            var checkoutReminderAndGuestCheckoutOn = false
            var onlyGuestCheckoutOn = false
            var changed = false
            // Checked case by case, the chain yields checkoutReminderAndGuestCheckoutOn = guest
            // and sign-up both on, onlyGuestCheckoutOn = sign-up on with guest off, and changed =
            // sign-up on; the login reminder never changes the outcome, and the one combination
            // with no branch, guest checkout alone, also leaves all three false. Example: reminder
            // off, guest off, sign-up on lands in the sixth branch, giving onlyGuestCheckoutOn and
            // changed true.
            if (enableCheckoutLoginReminder && enableGuestCheckout && enableSignupAndLoginFromCheckout) {
                checkoutReminderAndGuestCheckoutOn = true
                changed = true
            } else if (enableCheckoutLoginReminder && enableGuestCheckout && !enableSignupAndLoginFromCheckout) {
                changed = false
            } else if (!enableCheckoutLoginReminder && enableGuestCheckout && enableSignupAndLoginFromCheckout) {
                checkoutReminderAndGuestCheckoutOn = true
                changed = true
            } else if (enableCheckoutLoginReminder && !enableGuestCheckout && !enableSignupAndLoginFromCheckout) {
                changed = false
            } else if (enableCheckoutLoginReminder && !enableGuestCheckout && enableSignupAndLoginFromCheckout) {
                onlyGuestCheckoutOn = true
                changed = true
            } else if (!enableCheckoutLoginReminder && !enableGuestCheckout && enableSignupAndLoginFromCheckout) {
                onlyGuestCheckoutOn = true
                changed = true
            } else if (!enableCheckoutLoginReminder && !enableGuestCheckout && !enableSignupAndLoginFromCheckout) {
                changed = false
            }
            // True only for a guest when sign-up is on and guest checkout is off; as it lives on
            // the activity-scoped model and is written only in checkout mode, registerMode keeps
            // the last written value when this screen is opened another way.
            loadingFlagsViewModel.isRefreshing.value = (!sharedPref.getBoolean("isLoggedIn", false)
                    && onlyGuestCheckoutOn)



            // True when the theme's show-update-profile setting equals 1 and false for any other
            // number; a null anywhere in the chain throws at the !!.
            val showUpdateProfileToogleOnCheckout = defaultData.theme?.app_settings?.checkout_settings?.show_update_profile_toogle_on_checkout?.let { it == 1 }!!
            // With guest and sign-up on, a logged-in user may get the update toggle and a guest
            // gets the create toggle; otherwise only the theme setting can offer the update
            // toggle, and only to a logged-in user.
            if(checkoutReminderAndGuestCheckoutOn || showUpdateProfileToogleOnCheckout){
                if (checkoutReminderAndGuestCheckoutOn){
                    // A logged-in user never sees the create toggle; both are hidden and the flag
                    // cleared first, so the update toggle appears, ticked and checked, only when
                    // the theme setting allows it.
                    if (sharedPref.getBoolean("isLoggedIn", false)){
                        binding.clCreateAccount.visibility = View.GONE
                        binding.clUpdateAccount.visibility = View.GONE
                        updateAccountVisible = false
                        if (showUpdateProfileToogleOnCheckout) {
                            binding.clUpdateAccount.visibility = View.VISIBLE
                            updateAccountVisible = true
                            binding.ivUpdateAccount.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_tick
                                )
                            )

                        }

                    }else{

                        // A guest sees the create toggle, starting ticked and checked when changed
                        // is true and unticked and unchecked otherwise.
                        binding.clCreateAccount.visibility = View.VISIBLE
                        binding.clUpdateAccount.visibility = View.GONE
                        if (changed){
                            binding.ivCreateAccount.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_tick
                                )
                            )
                            updateAccountVisible = true
                        }else {
                            updateAccountVisible = false
                            binding.ivCreateAccount.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.unchecked
                                )
                            )
                        }
                    }

                }else {
                    // Here only a profile update is offered, so a guest gets no toggle at all
                    // while a logged-in user gets the update toggle already ticked.
                    if (!sharedPref.getBoolean("isLoggedIn", false)){
                        binding.clCreateAccount.visibility = View.GONE
                        binding.clUpdateAccount.visibility = View.GONE
                        updateAccountVisible = false
                    }else {
                        binding.clCreateAccount.visibility = View.GONE
                        binding.clUpdateAccount.visibility = View.VISIBLE
                        updateAccountVisible = true
                        binding.ivUpdateAccount.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_tick
                            )
                        )
                    }
                }
            }else{
                // Neither case applies: both toggles are hidden and updateAccountVisible keeps its
                // current value, so createAccount and isCheckoutFlow read false through the
                // visibility check.
                binding.clCreateAccount.visibility = View.GONE
                binding.clUpdateAccount.visibility = View.GONE
            }

            // Each tap flips the shared flag and swaps the tick and unchecked icons to match, so
            // createAccount follows the latest tap.
            binding.ivCreateAccount.setOnClickListener {
                updateAccountVisible = !updateAccountVisible
                if (updateAccountVisible){
                    binding.ivCreateAccount.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_tick
                        )
                    )
                }else{
                    binding.ivCreateAccount.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.unchecked
                        )
                    )
                }
            }
            // Same flip for the update toggle, which is what isCheckoutFlow reads.
            binding.ivUpdateAccount.setOnClickListener {
                updateAccountVisible = !updateAccountVisible
                if (updateAccountVisible){
                    binding.ivUpdateAccount.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_tick
                        )
                    )
                }else{
                    binding.ivUpdateAccount.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.unchecked
                        )
                    )
                }
            }

        }else{
            // Outside checkout the continue row and both toggles are hidden, leaving an address
            // view with its edit buttons.
            binding.clButtonAction.visibility = View.GONE
            binding.clCreateAccount.visibility = View.GONE
            binding.clUpdateAccount.visibility = View.GONE
        }



        binding.amsButton.let {
            // The root locale keeps the upper-casing the same whatever the device language.
            it.setButtonText(getString(R.string.continue_).uppercase(Locale.ROOT))
            // The account step of checkout: app.checkout.ClickHandler kind 0 creates or updates the
            // account with the checkout addresses, or moves on to the shipping or payment method.
            it.setOnClickListener(ClickHandler(0, this))
        }
        // A created account is logged in and an updated profile is stored; then checkout goes on.
        accountViewModel.login.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.Success) {
                // On a successful sign-up the user is marked logged in and the returned login data
                // saved as JSON before onAccountResult moves checkout on; an error skips both
                // saves.
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("isLoggedIn", true).apply()
                AppDataStore.saveLoginData(requireContext(), Gson().toJson(result.value))
            }
            onAccountResult(result)
        }
        // A successful profile update replaces the stored user profile with the returned one as
        // JSON before moving on.
        accountViewModel.profile.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.Success) AppDataStore.saveUserProfile(requireContext(), Gson().toJson(result.value))
            onAccountResult(result)
        }

        // The edit screens receive the mode as the string true or false, under the same key that
        // this fragment reads as a boolean.
        binding.ivEditBilling.setOnClickListener {
            val args = Bundle()
            args.putString("from_cart_screen", fromCartScreen.toString())

            showFragment(BillingDetailsFragment().apply { arguments = args })
        }
        binding.ivEditShipping.setOnClickListener {
            val args = Bundle()
            args.putString("from_cart_screen", fromCartScreen.toString())

            showFragment(ShippingDetailsFragment().apply { arguments = args })
        }
        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
        AppDataStore.instance!!
        // The cached profile is read before the network fetch so the screen can draw something
        // straight away.
        val userProfileData = AppDataStore.getUserProfile(requireContext())


        // The fetch runs only for a logged-in user; the !! throws if the profile URL is missing,
        // and the result arrives through viewModel.userProfile, which stores and redraws it.
        loginData?.let {

            viewModel.userProfileFetch(defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,"${it.token_type} ${it.access_token}")
        }
        showProfileData(userProfileData)

        // These stored billing and shipping values are drawn after showProfileData, so they
        // are the ones the checkout shows; showProfileData draws nothing in the checkout, so a
        // later userProfile result doesn't replace them.
        if (fromCartScreen) {
            if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
            AppDataStore.instance!!
            // Built from the order billing stored in AppDataStore; each view is made visible only
            // when its value is non-empty and is never hidden here, so an empty field leaves that
            // view's visibility unchanged.
            AppDataStore.getBilling(requireContext())?.let {

                if (it.email.isNotEmpty()) {
                    binding.tvBillingEmail.visibility = View.VISIBLE
                    binding.tvBillingEmail.text = it.email
                }
                // The name is first and last joined by a space, or whichever one of the two is
                // present.
                if (it.first_name.isNotEmpty()) {
                    binding.tvBillingName.visibility = View.VISIBLE
                    var name = it.first_name
                    if (it.last_name.isNotEmpty()) {
                        name = name + " " + it.last_name
                    }
                    binding.tvBillingName.text = name
                }else if (it.last_name.isNotEmpty()) {
                    binding.tvBillingName.visibility = View.VISIBLE
                    binding.tvBillingName.text = it.last_name
                }
                if (it.company.isNotEmpty()) {
                    binding.tvBillingCompany.visibility = View.VISIBLE
                    binding.tvBillingCompany.text = it.company
                }
                if (it.phone.isNotEmpty()) {
                    binding.tvBillingPhone.visibility = View.VISIBLE
                    binding.tvBillingPhone.text = it.phone
                }
                // Parts are joined with a comma and space in the order address_1, address_2, city,
                // state, country, postcode, skipping empty ones; when address_1 is empty the text
                // starts with the separator.
                if (ConfigUtils.isAnyNotEmpty(it.address_1,it.address_2,it.city,it.state,it.country,it.postcode)) {
                    binding.tvBillingAddress.visibility = View.VISIBLE

                    var address = ""
                    if(it.address_1.isNotEmpty()){
                        address += it.address_1
                    }
                    if(it.address_2.isNotEmpty()){
                        address += ", ${it.address_2}"
                    }
                    if(it.city.isNotEmpty()){
                        address += ", ${it.city}"
                    }
                    var country = it.country
                    var state = it.state
                    if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                    AppDataStore.instance!!
                    // Country and state codes are matched case-insensitively against the stored
                    // country list and replaced by their names; the state is looked up only inside
                    // the matched country, and an unmatched code is shown as it is. Example:
                    // country code us, with a stored entry US named United States whose states
                    // include IL named Illinois, and state il give the names Illinois and United
                    // States in the text.
                    val countryData = AppDataStore.getCountries(requireContext()).filter { item ->
                        item.code.equals(it.country, true)
                    }
                    if(countryData.isNotEmpty()){
                        country = countryData.first().name

                        val stateData = countryData.first().states.filter { item ->
                            item.code.equals(it.state, true)
                        }
                        if (stateData.isNotEmpty()){
                            state = stateData.first().name
                        }
                    }
                    if(it.state.isNotEmpty()){
                        address += ", ${state}"
                    }
                    if(it.country.isNotEmpty()){
                        address += ", ${country}"
                    }
                    if(it.postcode.isNotEmpty()){
                        address += ", ${it.postcode}"
                    }
                    if (address.endsWith(", ")) {
                        address.replace(", ", "")
                    }
                    binding.tvBillingAddress.text = address
                }
            }

            if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
            AppDataStore.instance!!
            // Shipping is drawn the same way as billing, but it has no email or phone.
            AppDataStore.getShipping(requireContext())?.let {

                if (it.first_name.isNotEmpty()) {
                    binding.tvShippingName.visibility = View.VISIBLE
                    var name = it.first_name
                    if (it.last_name.isNotEmpty()) {
                        name = name + " " + it.last_name
                    }
                    binding.tvShippingName.text = name
                }else if (it.last_name.isNotEmpty()) {
                    binding.tvShippingName.visibility = View.VISIBLE
                    binding.tvShippingName.text = it.last_name
                }
                if (it.company.isNotEmpty()) {
                    binding.tvShippingCompany.visibility = View.VISIBLE
                    binding.tvShippingCompany.text = it.company
                }
                if (ConfigUtils.isAnyNotEmpty(it.address_1,it.address_2,it.city,it.state,it.country,it.postcode)) {
                    binding.tvShippingAddress.visibility = View.VISIBLE

                    var address = ""
                    if(it.address_1.isNotEmpty()){
                        address += it.address_1
                    }
                    if(it.address_2.isNotEmpty()){
                        address += ", ${it.address_2}"
                    }
                    if(it.city.isNotEmpty()){
                        address += ", ${it.city}"
                    }
                    var country = it.country
                    var state = it.state
                    if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                    AppDataStore.instance!!
                    val countryData = AppDataStore.getCountries(requireContext()).filter { item ->
                        item.code.equals(it.country, true)
                    }
                    if(countryData.isNotEmpty()){
                        country = countryData.first().name

                        val stateData = countryData.first().states.filter { item ->
                            item.code.equals(it.state, true)
                        }
                        if (stateData.isNotEmpty()){
                            state = stateData.first().name
                        }
                    }
                    if(it.state.isNotEmpty()){
                        address += ", ${state}"
                    }
                    if(it.country.isNotEmpty()){
                        address += ", ${country}"
                    }
                    if(it.postcode.isNotEmpty()){
                        address += ", ${it.postcode}"
                    }
                    if (address.endsWith(", ")) {
                        address.replace(", ", "")
                    }
                    binding.tvShippingAddress.text = address
                }
            }
        }

        // Each change of the shared isLoading flag redraws from the stored profile; in checkout
        // mode showProfileData ignores it.
        loadingFlagsViewModel.isLoading.observe(viewLifecycleOwner, Observer {
            if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
            AppDataStore.instance!!
            showProfileData(AppDataStore.getUserProfile(requireContext()))
        })


        // Stores the allowed and ship-to countries from the store settings
        settingsData?.let {

            // Billing countries start empty, so an allowed-countries value other than all,
            // all_except or specific, or all_except without its exclusion setting, saves an empty
            // list.
            var countries = arrayListOf<CountryDataItem>()


            if(AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
            AppDataStore.instance!!
            // The cast needs getCountries to return an ArrayList; the all_except branch removes
            // entries from this same list, and the ship-to all case and the ship-to specific
            // filter below read it afterwards.
            val countryData = AppDataStore.getCountries(requireContext()) as ArrayList<CountryDataItem>

            val countryFilter = it.filter {
                "woocommerce_allowed_countries" == it.id
            }

            // No allowed-countries setting at all means every stored country is allowed.
            if(countryFilter.isNotEmpty()){
                // Compared through toString, so a list value matches none of the branches and
                // leaves the billing list empty.
                when(countryFilter.first().value.toString()){
                    "all" -> {
                        countries = countryData
                    }
                    "all_except" -> {
                        val filter = it.filter {
                            "woocommerce_all_except_countries" == it.id
                        }

                        var excludeCountry = ""
                        var excludeCountries = arrayListOf<String>()
                        if(filter.isNotEmpty()){
                            // The exclusion value may be one code as a string or a list of codes;
                            // a non-empty list is used when present, else the single code.
                            if(filter.first().value is String){
                                excludeCountry = filter.first().value.toString()
                            }else if (filter.first().value is ArrayList<*>){
                                excludeCountries = filter.first().value as ArrayList<String>
                            }

                            if (excludeCountries.isNotEmpty()) {
                                // Removes in place every country whose code is in the exclusion
                                // list.
                                excludeCountries.forEach {
                                    val code = it
                                    countryData.removeAll {
                                        it.code == code
                                    }
                                }
                            } else {
                                countryData.removeAll {
                                    it.code == excludeCountry
                                }
                            }
                            countries = countryData
                        }

                    }
                    "specific" -> {
                        // Keeps the stored countries whose code is in the specific list, or that
                        // equal the single code when the value is a string; countries.clear
                        // empties the list before it is filled.
                        val filter = it.filter {
                            "woocommerce_specific_allowed_countries" == it.id
                        }
                        var includeSingleCountry = ""
                        val includeCountry = arrayListOf<String>()
                        if(filter.isNotEmpty()){
                            if(filter.first().value is String){
                                includeSingleCountry = filter.first().value.toString()

                            }else if (filter.first().value is ArrayList<*>){
                                includeCountry.addAll(filter.first().value as ArrayList<String>)
                            }

                        }
                        if(includeCountry.isNotEmpty()){
                            countryData.let {
                                countries.clear()
                                it.forEach {
                                    if(includeCountry.contains(it.code)){
                                        countries.add(it)
                                    }
                                }
                            }
                        }else {
                            countryData.let {
                                countries.clear()
                                it.forEach {
                                    if(it.code == includeSingleCountry){
                                        countries.add(it)
                                    }
                                }
                            }
                        }

                    }
                }
            } else {
                countries = countryData
            }

            if(AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
            AppDataStore.instance!!
            // Saved before the ship-to block, which may point countries at a fresh list without
            // changing what was saved here.
            AppDataStore.saveBillingCountries(requireContext(),countries)

            var shipToCountries = arrayListOf<CountryDataItem>()
            val filter = it.filter {
                "woocommerce_ship_to_countries" == it.id
            }
            var shipDisabled = false
            // An absent or empty ship-to value counts as unset, so ship-to falls back to the
            // billing countries.
            if(filter.isNotEmpty() && filter.first().value != ""){
                // The value is compared directly with each string, so a non-string value takes the
                // else branch.
                when(filter.first().value){
                    "all" ->{
                        // all uses the full stored list, minus any entries the all_except branch
                        // removed, since it is the same list object.
                        shipToCountries = countryData
                    }
                    "disabled" ->{
                        // disabled leaves the ship-to list empty and sets the flag that makes
                        // onAccountResult skip the shipping method screen.
                        shipDisabled = true
                    }
                    "specific" ->{
                        val filter = it.filter {
                            "woocommerce_specific_ship_to_countries" == it.id
                        }
                        var includeSingleCountry = ""
                        val includeCountry = arrayListOf<String>()
                        if(filter.isNotEmpty()){
                            if(filter.first().value is String){
                                includeSingleCountry = filter.first().value.toString()

                            }else if (filter.first().value is ArrayList<*>){
                                includeCountry.addAll(filter.first().value as ArrayList<String>)
                            }

                        }
                        // A fresh list, filled from the specific ship-to setting the same way as
                        // the billing specific case.
                        countries = arrayListOf()
                        if(includeCountry.isNotEmpty()){
                            countryData.forEach {
                                if(includeCountry.contains(it.code)){
                                    countries.add(it)
                                }
                            }
                        }else {
                            countryData.forEach {
                                if(it.code == includeSingleCountry){
                                    countries.add(it)
                                }
                            }
                        }
                        shipToCountries = countries
                    }
                    else -> {
                        // Any other value reuses the billing countries.
                        shipToCountries = countries
                    }

                }
            } else {
                shipToCountries = countries
            }

            if(AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
            // Held on the shared instance and rewritten on each view creation that has settings;
            // onAccountResult reads it through getInstance.
            AppDataStore.instance!!.shipDisabled = shipDisabled
            if(AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
            AppDataStore.instance!!
            AppDataStore.saveShippingCountries(
requireContext(),shipToCountries)



        }
        viewModel.let {


            // Hides the progress bar on every result and stores the checkout fields only on
            // success.
            it.checkoutFields.observe(viewLifecycleOwner, Observer { result ->

                if(result is ApiResult.Success){
                    binding.progressBar.visibility = View.GONE

                    if(AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                    AppDataStore.instance!!
                    AppDataStore.saveCheckoutFields(requireContext(),result.value)

                }else {
                    binding.progressBar.visibility = View.GONE
                }
            })

            // A null value is ignored; a success is stored as JSON and drawn, while an error
            // changes nothing on screen.
            it.userProfile.observe(viewLifecycleOwner, Observer { result ->
                result?.let{
                    if(result is ApiResult.Success){
                        val gson = Gson()
                        val jsonString = gson.toJson(result.value)
                        if(AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                        AppDataStore.instance!!
                        // Saved before drawing, so a later isLoading redraw shows this same fresh
                        // profile.
                        AppDataStore.saveUserProfile(requireContext(),jsonString)
                        showProfileData(result.value)


                    }else if(result is ApiResult.Error){


                    }
                }
            })
        }



    }

    /**
     * Returns AddressViewModel as the class of viewModel.
     */
    override fun getViewModelClass(): Class<AddressViewModel> {
        return AddressViewModel::class.java
    }


    /**
     * Draws a profile's billing and then its shipping into the same views the checkout block
     * fills; a null profile or section draws nothing, and views are only ever made visible here,
     * never hidden.
     */
    fun showProfileData(profile: UserProfileData?){
        // The checkout shows the addresses entered for this order, not the profile's.
        if (fromCartScreen) return
        profile?.let {
            it.billing?.let {

                if (it.email.isNotEmpty()) {
                    binding.tvBillingEmail.visibility = View.VISIBLE
                    binding.tvBillingEmail.text = it.email
                }
                if (it.first_name.isNotEmpty()) {
                    binding.tvBillingName.visibility = View.VISIBLE
                    var name = it.first_name
                    if (it.last_name.isNotEmpty()) {
                        name = name + " " + it.last_name
                    }
                    binding.tvBillingName.text = name
                }else if (it.last_name.isNotEmpty()) {
                    binding.tvBillingName.visibility = View.VISIBLE
                    binding.tvBillingName.text = it.last_name
                }
                if (it.company.isNotEmpty()) {
                    binding.tvBillingCompany.visibility = View.VISIBLE
                    binding.tvBillingCompany.text = it.company
                }
                if (it.phone.isNotEmpty()) {
                    binding.tvBillingPhone.visibility = View.VISIBLE
                    binding.tvBillingPhone.text = it.phone
                }
                // Same joining as the checkout block. Example: address_1 10 High St, empty
                // address_2, city Springfield, and a postcode with no state or country give 10
                // High St, Springfield, then the postcode after another comma.
                if (ConfigUtils.isAnyNotEmpty(it.address_1,it.address_2,it.city,it.state,it.country,it.postcode)) {
                    binding.tvBillingAddress.visibility = View.VISIBLE

                    var address = ""
                    if(it.address_1.isNotEmpty()){
                        address += it.address_1
                    }
                    if(it.address_2.isNotEmpty()){
                        address += ", ${it.address_2}"
                    }
                    if(it.city.isNotEmpty()){
                        address += ", ${it.city}"
                    }
                    var country = it.country
                    var state = it.state
                    if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                    AppDataStore.instance!!
                    val countryData = AppDataStore.getCountries(requireContext()).filter { item ->
                        item.code.equals(it.country, true)
                    }
                    if(countryData.isNotEmpty()){
                        country = countryData.first().name

                        val stateData = countryData.first().states.filter { item ->
                            item.code.equals(it.state, true)
                        }
                        if (stateData.isNotEmpty()){
                            state = stateData.first().name
                        }
                    }
                    if(it.state.isNotEmpty()){
                        address += ", ${state}"
                    }
                    if(it.country.isNotEmpty()){
                        address += ", ${country}"
                    }
                    if(it.postcode.isNotEmpty()){
                        address += ", ${it.postcode}"
                    }
                    if (address.endsWith(", ")) {
                        address.replace(", ", "")
                    }
                    binding.tvBillingAddress.text = address
                }




            }
        }
        profile?.let {
            it.shipping?.let {

                // Shipping has no email or phone, so only name, company and address are drawn.
                if (it.first_name.isNotEmpty()) {
                    binding.tvShippingName.visibility = View.VISIBLE
                    var name = it.first_name
                    if (it.last_name.isNotEmpty()) {
                        name = name + " " + it.last_name
                    }
                    binding.tvShippingName.text = name
                }else if (it.last_name.isNotEmpty()) {
                    binding.tvShippingName.visibility = View.VISIBLE
                    binding.tvShippingName.text = it.last_name
                }
                if (it.company.isNotEmpty()) {
                    binding.tvShippingCompany.visibility = View.VISIBLE
                    binding.tvShippingCompany.text = it.company
                }
                if (ConfigUtils.isAnyNotEmpty(it.address_1,it.address_2,it.city,it.state,it.country,it.postcode)) {
                    binding.tvShippingAddress.visibility = View.VISIBLE

                    var address = ""
                    if(it.address_1.isNotEmpty()){
                        address += it.address_1
                    }
                    if(it.address_2.isNotEmpty()){
                        address += ", ${it.address_2}"
                    }
                    if(it.city.isNotEmpty()){
                        address += ", ${it.city}"
                    }
                    var country = it.country
                    var state = it.state
                    if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                    AppDataStore.instance!!
                    val countryData = AppDataStore.getCountries(requireContext()).filter { item ->
                        item.code.equals(it.country, true)
                    }
                    if(countryData.isNotEmpty()){
                        country = countryData.first().name

                        val stateData = countryData.first().states.filter { item ->
                            item.code.equals(it.state, true)
                        }
                        if (stateData.isNotEmpty()){
                            state = stateData.first().name
                        }
                    }
                    if(it.state.isNotEmpty()){
                        address += ", ${state}"
                    }
                    if(it.country.isNotEmpty()){
                        address += ", ${country}"
                    }
                    if(it.postcode.isNotEmpty()){
                        address += ", ${it.postcode}"
                    }
                    if (address.endsWith(", ")) {
                        address.replace(", ", "")
                    }
                    binding.tvShippingAddress.text = address

                }




            }
        }
    }


}
