/*
 * Builds a billing-address form, fills it from stored data, and keeps the state choices in step
 * with the chosen country. `inflateBinding` looks up every required child view and either returns
 * a `FormScreenBinding` or throws. `onViewCreated` reads the stored data, prefills the fields from
 * the saved profile's billing block or from the stored billing record, and wires the country list.
 * It then observes the profile-update result, which on success is saved as JSON before the
 * fragment is popped. `loadStates` shares `mainCountriesList` and the binding with
 * `onViewCreated`, so the list must be loaded before `loadStates` is first called.
 */
package app.checkout

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.repository.BillingRepository
import app.melririo.android.R
import app.melririo.android.network.models.countries.CountryDataItem
import app.melririo.android.network.models.countries.State
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.login.LoginData
import app.melririo.android.network.models.settings.SettingsData
import app.melririo.android.network.models.userProfile.UserProfileData
import app.melririo.android.ui.activities.HomeActivity
import app.databinding.FormScreenBinding
import app.util.ServiceLocator
import app.toast.ToastUtils
import app.listeners.TitleBarListener
import app.viewmodel.LoadingFlagsViewModel
import app.viewmodel.UserProfileViewModel
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import kotlin.jvm.internal.Ref

/**
 * Every `AppDataStore` read and listener registration happens in `onViewCreated`, so the fields
 * below are only usable after the view exists.
 */
class BillingDetailsFragment : BaseFragment<UserProfileViewModel, FormScreenBinding, BillingRepository>() {

    /**
     * Assigned in `onViewCreated` from `AppDataStore`; reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var defaultData: DefaultData
    var settingsData: SettingsData? = null
    var loginData: LoginData? = null
    /**
     * Full country list used for code and name lookups; it is assigned before the first
     * `loadStates` call, which depends on it.
     */
    lateinit var mainCountriesList: ArrayList<CountryDataItem>
    /**
     * Taken from the `from_cart_screen` argument and defaults to false; it picks the submit
     * button's label.
     */
    var fromCartScreen : Boolean = false

    /**
     * Scoped to the hosting activity, so other fragments in the same activity see the flag set
     * after a successful save.
     */
    val loadingFlagsViewModel : LoadingFlagsViewModel by activityViewModels()



    override fun getViewModelClass(): Class<UserProfileViewModel> {
        // Return the UserProfileViewModel class
        return UserProfileViewModel::class.java
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FormScreenBinding {
        val view = inflater.inflate(R.layout.fragment_billing_details, container, false)
        // Every required child is looked up in order; the id of the first missing one is reported
        var missingId = R.id.ams_button
        run bind@{
            val amsButton = ViewBindings.findChildViewById<AMSButtonView>(view, missingId) ?: return@bind
            missingId = R.id.ams_title_bar
            val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, missingId) ?: return@bind
            missingId = R.id.cl_action_button
            // This constraint layout, like the guideline and scroll view below, is checked for
            // presence but not passed to the binding.
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
            missingId = R.id.cl_first
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
            missingId = R.id.cl_second
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
            missingId = R.id.cl_third
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
            missingId = R.id.et_address_one
            val etAddressOne = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: return@bind
            missingId = R.id.et_address_two
            val etAddressTwo = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: return@bind
            missingId = R.id.et_city
            val etCity = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: return@bind
            missingId = R.id.et_company
            val etCompany = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: return@bind
            missingId = R.id.et_email
            val etEmail = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: return@bind
            missingId = R.id.et_first_name
            val etFirstName = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: return@bind
            missingId = R.id.et_last_name
            val etLastName = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: return@bind
            missingId = R.id.et_phone
            val etPhone = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: return@bind
            missingId = R.id.et_postal
            val etPostal = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: return@bind
            missingId = R.id.guide_50
            ViewBindings.findChildViewById<Guideline>(view, missingId) ?: return@bind
            missingId = R.id.nested_scroll_view
            ViewBindings.findChildViewById<NestedScrollView>(view, missingId) ?: return@bind
            missingId = R.id.progress_bar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: return@bind
            missingId = R.id.til_address_one
            val tilAddressOne = ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@bind
            missingId = R.id.til_address_two
            ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@bind
            missingId = R.id.til_city
            val tilCity = ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@bind
            missingId = R.id.til_company
            ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@bind
            missingId = R.id.til_country
            val tilCountry = ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@bind
            missingId = R.id.til_email
            val tilEmail = ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@bind
            missingId = R.id.til_first_name
            val tilFirstName = ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@bind
            missingId = R.id.til_last_name
            val tilLastName = ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@bind
            missingId = R.id.til_phone
            val tilPhone = ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@bind
            missingId = R.id.til_postal
            val tilPostal = ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@bind
            missingId = R.id.til_state
            val tilState = ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@bind
            missingId = R.id.tv_country
            val tvCountry = ViewBindings.findChildViewById<AutoCompleteTextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_state
            val tvState = ViewBindings.findChildViewById<AutoCompleteTextView>(view, missingId) ?: return@bind
            // The cast assumes the inflated root is a `FrameLayout`; the arguments follow the
            // binding constructor's positional order.
            return FormScreenBinding(
                view as FrameLayout, amsButton, titleBar, etAddressOne, etAddressTwo, etCity,
                etCompany, etEmail, etFirstName, etLastName, etPhone, etPostal, progressBar,
                tilAddressOne, tilCity, tilCountry, tilEmail, tilFirstName, tilLastName,
                tilPhone, tilPostal, tilState, tvCountry, tvState
            )
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun createViewModelFactory(): BillingRepository {
        // The service comes from `ServiceLocator` and is cast to `ApiService` before the
        // repository is built.
        return BillingRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }



    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Get the argument from the arguments bundle
        arguments?.let {
            // Check if the argument exists and retrieve its value
            fromCartScreen = it.getBoolean("from_cart_screen")
        }

        // default from app data store
        AppDataStore.getInstance()
        // Each getter is preceded by a `getInstance()` call whose result is discarded; the data
        // itself comes from the static getters with the current context.
        defaultData = AppDataStore.getDefaultData(requireContext())
        AppDataStore.getInstance()
        settingsData = AppDataStore.getSettings(requireContext())
        AppDataStore.getInstance()
        loginData = AppDataStore.getLoginData(requireContext())

        //initialise the titlebar
        binding.titleBar.apply {
            setLeftButton(AMSTitleBar.LeftButton.BACK)
            setTitleBarHeading(getString(R.string.billing))
            setTitleBarListener(object : TitleBarListener {
                override fun onTitleBarLeftClick(buttonType: AMSTitleBar.LeftButton) {
                    // Back clicks are passed, together with this fragment, to `setTitleBarButton`;
                    // the other title-bar callbacks do nothing.
                    setTitleBarButton(buttonType,this@BillingDetailsFragment)
                }
                override fun onTitleBarRightClick(itemType: AMSTitleBar.RightButton) {}
                override fun onTitleBarTextChanged(title: String) {}
                override fun onTitleBarTitleClick() {}
                override fun onTitleBarSearchClick() {}
            })
        }

        // From the cart the button shows the upper-cased continue string; otherwise it shows the
        // save-profile string.
        binding.submitButton.setButtonText(if (fromCartScreen)  getString(R.string.continue_).uppercase() else  getString(R.string.save_profile))

        binding.submitButton.setOnClickListener(ClickHandler(2, this))

        // Retrieve the countries

        AppDataStore.getInstance()
        // Cast to `ArrayList` so it matches the field type; it is the list `loadStates` searches
        // by country name.
        mainCountriesList = AppDataStore.getCountries(requireContext()) as ArrayList<CountryDataItem>
        val sharedPreferences = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        )
        // The login flag comes from the private `CMS_SHARED_PREFERENCES` file and is false when
        // the key is absent, which selects the stored-billing branch.
        val isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false)
        if (isLoggedIn == true) {
            AppDataStore.getInstance()
            val user : UserProfileData? = AppDataStore.getUserProfile(requireContext())
            if (user != null) {
                user.billing?.let {
                    // Values are assigned to the binding properties exactly as written:
                    // `stateInput` gets `first_name`, `zipInput` gets `last_name`, and so on down
                    // to `extraInput`, which gets `postcode`.
                    binding.stateInput.setText(it.first_name)
                    binding.zipInput.setText(it.last_name)
                    binding.addressInput.setText(it.company)
                    binding.cityInput.setText(it.email)
                    binding.noteInput.setText(it.phone)
                    binding.nameInput.setText(it.address_1)
                    binding.emailInput.setText(it.address_2)
                    binding.phoneInput.setText(it.city)
                    binding.extraInput.setText(it.postcode)

                    val filteredCountries = ArrayList<CountryDataItem>()

                    // The stored country is a code and is matched case-insensitively, so "in"
                    // matches a country whose code is "IN"; only the first match is used.
                    for (country in mainCountriesList) {
                        if (country.code.equals(it.country, true)) {
                            filteredCountries.add(country)
                        }
                    }

                    // Check if the filteredCountries list is not empty
                    if (!filteredCountries.isEmpty()) {
                        val country = filteredCountries.first()

                        // This text is set before the `TextWatcher` is added, so it does not
                        // trigger `loadStates(name, "")`. That call would clear the stored state
                        // that the next call fills in.
                        binding.countryDropdown.setText(country.name)
                        loadStates(
                            country.name,
                            it.state
                        )
                    }

                }

            }
        } else {
            AppDataStore.getInstance()
            // Without a login, the form is filled from the stored billing record using the same
            // field assignments and country lookup as the profile branch.
            val billingLogin = AppDataStore.getBilling(requireContext())
            if (billingLogin != null) {
                binding.stateInput.setText(billingLogin.first_name)
                binding.zipInput.setText(billingLogin.last_name)
                binding.addressInput.setText(billingLogin.company)
                binding.cityInput.setText(billingLogin.email)
                binding.noteInput.setText(billingLogin.phone)
                binding.nameInput.setText(billingLogin.address_1)
                binding.emailInput.setText(billingLogin.address_2)
                binding.phoneInput.setText(billingLogin.city)
                binding.extraInput.setText(billingLogin.postcode)

                val filteredCountries = ArrayList<CountryDataItem>()

                for (country in mainCountriesList) {
                    if (country.code.equals(billingLogin.country, true)) {
                        filteredCountries.add(country)
                    }
                }

                // Check if the filteredCountries list is not empty
                if (!filteredCountries.isEmpty()) {
                    val country = filteredCountries.first()

                    binding.countryDropdown.setText(country.name)
                    loadStates(
                        country.name,
                        billingLogin.state
                    )
                }
            }
        }

        // Create the AppDataStore instance if not already created
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }

        // Retrieve country list from AppDataStore
        val countryList = AppDataStore.getCountries(requireContext())

        // Extract country names from the list using map
        val countryNames = countryList.map { it.name }

        // Create an ArrayAdapter for country names
        val countryNamesAdapter = ArrayAdapter(requireContext(),R.layout.layout_item_dropdown, countryNames)

        // Set the adapter for the AutoCompleteTextView
        binding.countryDropdown.setAdapter(countryNamesAdapter)

        // Notify the adapter that the data set has changed
        countryNamesAdapter.notifyDataSetChanged()


        // Country touches are handed to `DropdownTouchListener` with this fragment.
        binding.countryDropdown.setOnTouchListener(DropdownTouchListener(0, this))




        binding.countryDropdown.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // This method is called to notify you that somewhere within s, the text is about to be changed.
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This method is called to notify you that somewhere within s, the text has been changed.
            }


            // Any change in the country text, typed or picked, clears the state field and rebuilds
            // its choices. The text is matched against country names exactly, so a partial or
            // differently-cased entry finds no country.
            override fun afterTextChanged(s: Editable?) {
                // This method is called after the text has changed
                val selectedCountry = s.toString()
                loadStates(selectedCountry,"")
            }

        })




        // Observed with the view's lifecycle, so updates stop when the view is destroyed; results
        // other than `Success` and `Error` are ignored.
        viewModel.userProfile.observe(viewLifecycleOwner) { result ->
            when(result) {
                is ApiResult.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // The toast is shown with a duration argument of 1.
                    ToastUtils.makeText(requireContext(),getString(R.string.profile_update_success), 1).show()
                    // Create the AppDataStore instance if not already created
                    if (AppDataStore.instance == null) {
                        AppDataStore.instance  = AppDataStore()
                    }
                    // The returned profile is stored as Gson JSON, so a later login-branch prefill
                    // reads the updated billing data.
                    AppDataStore.saveUserProfile(requireContext(),
                        Gson().toJson(result.value)
                    )
                    // Set before the pop, so whatever observes this activity-scoped flag sees true
                    // as this fragment leaves.
                    loadingFlagsViewModel.isLoading.value = true
                    (requireActivity() as HomeActivity).popFragment(this@BillingDetailsFragment)

                }
                is ApiResult.Error -> {
                    binding.progressBar.visibility = View.GONE

                    // The error text is the message from `errorBody`; the safe call turns a
                    // missing body into the string form of null.
                    ToastUtils.makeText(requireContext(),result.errorBody?.message.toString()).show()

                }
                else -> {}
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    fun loadStates(
        countryName: String,
        stateName: String
    ) {
        // A fresh holder is made on each call and given to the state touch listener created at the
        // end. It stays false unless a country with at least one state is found.
        val countryHasState = Ref.BooleanRef()

        // A non-empty `stateName` is treated as a state code to look up; an empty one, as passed
        // by the text watcher, clears the state field.
        if(stateName.isNotEmpty()){
            val countriesTemp = ArrayList<CountryDataItem>()
            for (country in mainCountriesList) {
               // Countries are matched by exact, case-sensitive name equality here, unlike the
               // case-insensitive code match in `onViewCreated`.
               if(country.name == countryName){
                   countriesTemp.add(country)
               }
            }

            // Check if there are matching countries
            if (!countriesTemp.isEmpty()) {
                // Get the first matching country
                val country = countriesTemp.first()

                val stateListTemp = country.states

                val statesTemp = ArrayList<State>()
                for (state in stateListTemp) {
                    // State codes are compared ignoring case, and the first match's display name
                    // is shown; if no code matches, the state field keeps its previous text.
                    if (state.code.equals(stateName, true)) {
                        statesTemp.add(state)
                    }
                }

                // Check if there are matching states
                if (!statesTemp.isEmpty()) {
                    binding.languageDropdown.setText(statesTemp.first().name)
                }
            }
        }else{
            binding.languageDropdown.setText("")
        }



        // This second pass builds the state choices whether or not a state was preselected above.
        val countriesTemp = ArrayList<CountryDataItem>()
        for (country in mainCountriesList) {
            if(country.name == countryName){
                countriesTemp.add(country)
            }
        }

        // Check if there are matching countries
        if (!countriesTemp.isEmpty()) {
            // Get the first matching country
            val country = countriesTemp.first()

            // For example, a country with 36 states yields 36 names and sets the flag to true,
            // while a country with an empty state list yields an empty adapter and false.
            val stateCodeList = country.states

            val stateNames = ArrayList<String>()
            for (state in stateCodeList) {
               val stateName = state.name
                stateNames.add(stateName)
            }

            countryHasState.element = stateNames.isNotEmpty()

            // Create an ArrayAdapter<String>
            val adapter = ArrayAdapter(
                requireContext(),
                R.layout.layout_item_dropdown,
                stateNames
            )

            // If no country has this exact name, no adapter is set here, so the previous state
            // choices remain while the flag passed below is false.
            binding.languageDropdown.setAdapter(adapter)
        }

        // A new listener replaces the old one on every call, so it always carries this call's
        // `countryHasState` holder.
        binding.languageDropdown.setOnTouchListener(StateDropdownTouchListener(this, 0, countryHasState)
)


    }


}
