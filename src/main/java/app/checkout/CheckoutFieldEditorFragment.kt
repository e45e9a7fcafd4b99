/*
 * Builds a checkout form at runtime from a field list fetched from an API, placing each field in a
 * billing or a shipping container. onViewCreated loads the stored default data and settings, sets
 * the create-account, update-account and ship-destination sections from the account settings and
 * login state, then requests the fields and hands each one, by its type string, to an add…Field
 * builder. Each builder adds a row through inflateFieldLayout and writes user input back into that
 * field's fieldText through its onChange callback, so the fetched CheckoutFieldData object carries
 * the entered values. Country and state rows are linked through the view model: the country row
 * sets _countryData and pushes states into viewModel.states, which the state row observes, while
 * countryPrefillActive decides whether the state is filled from the profile. Submitting saves the
 * fields and the addresses built from them, then opens AddressFragment.
 */
package app.checkout

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import app.base.BaseFragment
import app.base.BaseRepository
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.FormWithButtonBinding
import app.repository.FieldEditorRepository
import app.melririo.android.R
import app.melririo.android.network.models.checkoutFields.CheckoutFieldData
import app.melririo.android.network.models.checkoutFields.CustomCheckoutField
import app.melririo.android.network.models.checkoutFields.MultipleOptionData
import app.melririo.android.network.models.countries.CountryDataItem
import app.melririo.android.network.models.countries.State
import app.melririo.android.network.models.defaultData.AccountSettings
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.settings.SettingsDataItem
import app.melririo.android.network.models.userProfile.Billing
import app.melririo.android.network.models.userProfile.Shipping
import app.melririo.android.network.models.userProfile.UserProfileData
import app.melririo.android.network.models.settings.SettingsData
import app.utils.ViewUtils
import androidx.viewbinding.ViewBindings
import app.util.ServiceLocator
import app.listeners.TitleBarListener
import app.viewmodel.FieldEditorViewModel
import app.viewmodel.LoadingFlagsViewModel
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The base fragment's three type arguments give this class viewModel as a FieldEditorViewModel,
 * binding as a FormWithButtonBinding built by inflateBinding, and the FieldEditorRepository
 * returned by createViewModelFactory.
 */
class CheckoutFieldEditorFragment
    : BaseFragment<FieldEditorViewModel, FormWithButtonBinding, FieldEditorRepository>() {

    // Set from the ship-destination setting and flipped by secondIcon; while true, secondContainer
    // is shown. saveAddresses builds the shipping address from shipping_ fields only when this and
    // shippingEnabled are both true.
    var shipToBilling: Boolean = false
    // Written by the section setup in onViewCreated and flipped by both firstIcon and thirdIcon,
    // so the two toggles share one value.
    var updateAccountChecked: Boolean = false
    // Becomes false when the ship-destination value is neither "shipping" nor "billing", or
    // reading it throws; saveAddresses then reuses the billing address as the shipping one.
    var shippingEnabled: Boolean = true
    // Only the country row's text watcher changes it, and only to false, so once the user edits
    // the country, every later states update clears the state row.
    var countryPrefillActive: Boolean = true // the state is prefilled from the profile until the country is edited by hand
    // Activity-scoped, so other screens of the same activity see the same flags; here only
    // isRefreshing is written.
    val viewModel2: LoadingFlagsViewModel by activityViewModels()
    // Assigned at the start of onViewCreated; every later read in this class comes after that
    // assignment.
    lateinit var defaultData: DefaultData
    // Nullable; when null, the ship-destination block is skipped and the sections keep their
    // layout defaults.
    var settings: SettingsData? = null
    // Assigned only when the fetch succeeds; the submit listener and saveAddresses read it, so
    // they need that success first.
    lateinit var checkoutFields: CheckoutFieldData

    companion object {
        const val UNSET_VALUE = 0
    }

    // binds the views of fragment_checkout_field_editor; the first missing view is reported by its id
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FormWithButtonBinding {
        val view = inflater.inflate(R.layout.fragment_checkout_field_editor, container, false)
        // missingId moves forward before each lookup, so when the chain falls through it names the
        // first view that was not found.
        var missingId = R.id.ams_button
        val submitButton = ViewBindings.findChildViewById<AMSButtonView>(view, R.id.ams_button)
        if (submitButton != null) {
            missingId = R.id.ams_title_bar
            val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.ams_title_bar)
            if (titleBar != null) {
                missingId = R.id.cl_create_account
                val firstSection = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.cl_create_account)
                if (firstSection != null) {
                    missingId = R.id.cl_parent
                    // cl_parent and rl_button are only checked for presence; neither is passed to
                    // the binding.
                    if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.cl_parent) != null) {
                        missingId = R.id.cl_ship_diff_address
                        val secondSection = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.cl_ship_diff_address)
                        if (secondSection != null) {
                            missingId = R.id.cl_update_account
                            val thirdSection = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.cl_update_account)
                            if (thirdSection != null) {
                                missingId = R.id.iv_create_account
                                val firstIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_create_account)
                                if (firstIcon != null) {
                                    missingId = R.id.iv_ship_diff_address
                                    val secondIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_ship_diff_address)
                                    if (secondIcon != null) {
                                        missingId = R.id.iv_update_account
                                        val thirdIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_update_account)
                                        if (thirdIcon != null) {
                                            missingId = R.id.ll_container_billing
                                            val firstContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_container_billing)
                                            if (firstContainer != null) {
                                                missingId = R.id.ll_container_shipping
                                                val secondContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_container_shipping)
                                                if (secondContainer != null) {
                                                    missingId = R.id.progress_bar
                                                    val loadingBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                                                    if (loadingBar != null) {
                                                        missingId = R.id.rl_button
                                                        if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_button) != null) {
                                                            missingId = R.id.tv_billing_label
                                                            val firstLabel = ViewBindings.findChildViewById<TextView>(view, R.id.tv_billing_label)
                                                            if (firstLabel != null) {
                                                                missingId = R.id.tv_shipping_label
                                                                val secondLabel = ViewBindings.findChildViewById<TextView>(view, R.id.tv_shipping_label)
                                                                if (secondLabel != null) {
                                                                    // The root view must be a FrameLayout for this cast;
                                                                    // the arguments follow the binding constructor's
                                                                    // order.
                                                                    return FormWithButtonBinding(view as FrameLayout, submitButton, titleBar,
                                                                        firstSection, secondSection, thirdSection, firstIcon, secondIcon,
                                                                        thirdIcon, firstContainer, secondContainer, loadingBar, firstLabel, secondLabel)
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form, which goes into the exception
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getViewModelClass(): Class<FieldEditorViewModel> {
        return FieldEditorViewModel::class.java
    }

    // Returns the repository the base class uses for the view model; the ApiService comes from
    // ServiceLocator and is cast, so any other type there throws ClassCastException.
    override fun createViewModelFactory(): FieldEditorRepository {
        return FieldEditorRepository(
                ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // AppDataStore.instance is created on first use; each access in this class repeats the
        // guard so the !! that follows cannot hit null.
        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
        defaultData = AppDataStore.instance!!.getDefaultData(requireContext())
        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
        settings = AppDataStore.instance!!.getSettings(requireContext())

        //region ACTION LISTENERS
        binding.titleBar.setTitleBarListener(object : TitleBarListener {
            fun onPageLoadFinished() {

            }

            fun onBackPressed() {

            }

            override fun onTitleBarTextChanged(searchText: String) {

            }

            override fun onTitleBarLeftClick(config: AMSTitleBar.LeftButton) {
                // Left-button handling is left to the base class's setTitleBarButton, given this
                // fragment.
                setTitleBarButton(config, this@CheckoutFieldEditorFragment)
            }

            override fun onTitleBarRightClick(action: AMSTitleBar.RightButton) {}
            override fun onTitleBarSearchClick() {}
            override fun onTitleBarTitleClick() {}
        })

        val continueText = getString(R.string.continue_)
        binding.submitButton.setButtonText(continueText)
        // Submitting stores the current field values and the addresses they give, then goes on to the address summary.
        binding.submitButton.setOnClickListener {
            // The saved object is the fetched one that onChange callbacks have been mutating, so
            // it holds the current input.
            if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
            AppDataStore.instance!!.saveCheckoutFields(requireContext(), checkoutFields)
            // Must run after the fields are saved, since it reads the same checkoutFields object.
            saveAddresses()
            // The from_cart_screen flag is passed to AddressFragment in its arguments bundle.
            showFragment(AddressFragment().apply { arguments = Bundle().apply { putBoolean("from_cart_screen", true) } })
        }
        //endregion

        //region CREATE ACCOUNT VISIBILITY AND STATE

        var checkForCreateAccountVisibility = false
        var checkForGuestCheckout = false
        var checkIfChecked = false
        // Each flag is true only when its value is exactly "yes"; a missing id leaves it false,
        // and a repeated id overwrites the earlier one.
        defaultData.account_settings?.forEach { accountSettingsItem: AccountSettings ->
            when (accountSettingsItem.id) {
                "woocommerce_enable_checkout_login_reminder" ->
                    checkForCreateAccountVisibility = accountSettingsItem.value == "yes"
                "woocommerce_enable_guest_checkout" ->
                    checkForGuestCheckout = accountSettingsItem.value == "yes"
                "woocommerce_enable_signup_and_login_from_checkout" ->
                    checkIfChecked = accountSettingsItem.value == "yes"
            }
        }

        var shouldShowCreateAccountSection = false
        var createAccountChecked = false
        // without guest checkout the account has to be created
        var createAccountRequired = false
        // Nothing changes unless checkIfChecked is true; then guest checkout alone decides, and
        // the reminder flag never changes the outcome. Example: reminder no, guest yes, signup yes
        // takes the second branch and shows the section checked; guest no, signup yes makes it
        // checked and required but leaves it hidden.
        when {
            checkForCreateAccountVisibility && checkForGuestCheckout && checkIfChecked -> {
                shouldShowCreateAccountSection = true
                createAccountChecked = true
            }
            !checkForCreateAccountVisibility && checkForGuestCheckout && checkIfChecked -> {
                shouldShowCreateAccountSection = true
                createAccountChecked = true
            }
            checkForCreateAccountVisibility && !checkForGuestCheckout && checkIfChecked -> {
                createAccountChecked = true
                createAccountRequired = true
            }
            !checkForCreateAccountVisibility && !checkForGuestCheckout && checkIfChecked -> {
                createAccountChecked = true
                createAccountRequired = true
            }
        }

        // Login state comes from the isLoggedIn key of CMS_SHARED_PREFERENCES, false when absent.
        val isUserAlreadyLoggedIn: Boolean = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)
        // True only for a logged-out user who must create an account, e.g. guest checkout off and
        // signup from checkout on.
        viewModel2.isRefreshing.value = !isUserAlreadyLoggedIn && createAccountRequired

        //region UPDATE ACCOUNT VISIBILITY AND STATE
        val displayUpdateAccountSection: Boolean = defaultData.theme?.app_settings?.checkout_settings?.show_update_profile_toogle_on_checkout?.let { it == 1 }!!
        //endregion
        when {
            // firstSection (create account) can only show for a logged-out user, and thirdSection
            // (update account) only for a logged-in one, so at most one of them is visible.
            // Example: logged in, create section enabled, update toggle off hides both and leaves
            // updateAccountChecked false.
            shouldShowCreateAccountSection || displayUpdateAccountSection -> {
                when {
                    shouldShowCreateAccountSection -> {
                        when {
                            isUserAlreadyLoggedIn -> {
                                binding.firstSection.visibility = View.GONE
                                binding.thirdSection.visibility = View.GONE
                                updateAccountChecked = false
                                if (displayUpdateAccountSection) {
                                    binding.thirdSection.visibility = View.VISIBLE
                                    updateAccountChecked = true
                                    binding.thirdIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick))
                                }
                            }
                            else -> {
                                binding.firstSection.visibility = View.VISIBLE
                                binding.thirdSection.visibility = View.GONE
                                when {
                                    // The create-account tick and the flag start out matching
                                    // createAccountChecked, which the branches above set together
                                    // with the section.
                                    createAccountChecked -> {
                                        binding.firstIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick))
                                        updateAccountChecked = true
                                    }
                                    else -> {
                                        updateAccountChecked = false
                                        binding.firstIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.unchecked))
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        when {
                            isUserAlreadyLoggedIn -> {
                                binding.firstSection.visibility = View.GONE
                                binding.thirdSection.visibility = View.VISIBLE
                                updateAccountChecked = true
                                binding.thirdIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick))
                            }
                            else -> {
                                // Logged out with only the update toggle enabled: update-account
                                // needs a login, so both rows are hidden.
                                binding.firstSection.visibility = View.GONE
                                binding.thirdSection.visibility = View.GONE
                                updateAccountChecked = false
                            }
                        }
                    }
                }
            }
            else -> {
                // Neither option enabled: both rows hidden and updateAccountChecked keeps its
                // current value.
                binding.firstSection.visibility = View.GONE
                binding.thirdSection.visibility = View.GONE
            }
        }

        // Flipping redraws the icon from the new value, so the tick always matches
        // updateAccountChecked.
        binding.firstIcon.setOnClickListener {
            updateAccountChecked = !updateAccountChecked
            binding.firstIcon.setImageDrawable(if (updateAccountChecked) ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick)
                else ContextCompat.getDrawable(requireContext(), R.drawable.unchecked))
        }
        binding.thirdIcon.setOnClickListener {
            updateAccountChecked = !updateAccountChecked
            binding.thirdIcon.setImageDrawable(if (updateAccountChecked) ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick)
                else ContextCompat.getDrawable(requireContext(), R.drawable.unchecked))
        }
        //endregion

        //region SHIPPING TO BILLING ADDRESS STATE

        val someShipping: List<SettingsDataItem>? = settings?.filter { settingsDataItem: SettingsDataItem ->
            settingsDataItem.id == "woocommerce_ship_to_destination"
            }
        // The non-empty check makes first() below safe; any exception inside the try takes the
        // disabled path in the catch.
        if (someShipping?.isNotEmpty() == true) {
                try {
                    val shippingValue: String = someShipping.first().value.toString()
                    when {
                        // Matching ignores case, so "Billing" and "billing" both take the second
                        // branch.
                        shippingValue.equals("shipping", ignoreCase = true) -> {
                            shipToBilling = false
                            binding.secondContainer.visibility = View.GONE
                            binding.secondIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.unchecked))
                        }
                        shippingValue.equals("billing", ignoreCase = true) -> {
                            shipToBilling = true
                            binding.secondContainer.visibility = View.VISIBLE
                            binding.secondIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick))
                        }
                        else ->{
                            // Any other value turns shipping off everywhere through shipDisabled
                            // on the shared store, and hides the shipping label, container and
                            // toggle row.
                            if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                            AppDataStore.instance!!.shipDisabled = true
                            shippingEnabled = false
                            binding.secondLabel.visibility = View.GONE
                            binding.secondContainer.visibility = View.GONE
                            binding.secondSection.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    // The catch path also hides the create and update account rows, but leaves the
                    // toggle row secondSection as it is.
                    e.printStackTrace()
                    if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                    AppDataStore.instance!!.shipDisabled = true
                    shippingEnabled = false
                    binding.secondLabel.visibility = View.GONE
                    binding.secondContainer.visibility = View.GONE
                    binding.firstSection.visibility = View.GONE
                    binding.thirdSection.visibility = View.GONE
                }
            }

        // The same flag drives the icon and the container, so the shipping rows show exactly while
        // shipToBilling is true.
        binding.secondIcon.setOnClickListener {
            shipToBilling = !shipToBilling
            binding.secondIcon.setImageDrawable(if (shipToBilling) ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick)
                else ContextCompat.getDrawable(requireContext(), R.drawable.unchecked))
            binding.secondContainer.visibility = if (shipToBilling) View.VISIBLE else View.GONE
        }
        //endregion

        //region GET custom field from API
        binding.loadingBar.visibility = View.VISIBLE
        val fieldsViewModel = viewModel
        // The !! needs api_version_info and its checkout-fields entry to be present before the
        // request starts.
        val apiUrl = defaultData.api_version_info?.api_ams_wc_get_checkout_fields?.apiUrl!!
        fieldsViewModel.fetchCheckoutFields(apiUrl)
        // Bound to viewLifecycleOwner, so the observer is removed with the view and rows are only
        // added while a view exists.
        viewModel.checkoutFields.observe(viewLifecycleOwner) {
            when(it) {
                is ApiResult.Success -> {
                    binding.loadingBar.visibility = View.GONE
                    if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                    // Saved at once, so the stored fields match the fetched list before any input
                    // or prefill.
                    AppDataStore.instance!!.saveCheckoutFields(requireContext(), it.value)
                    checkoutFields =it.value
                    // Rows are added in list order; "password" goes through addTextField, which
                    // masks input from the field type, "heading" gets no callback, and unknown
                    // types add nothing.
                    checkoutFields.checkout_billing_fields?.forEach { field: CustomCheckoutField ->
                        when (field.type) {
                            "text" -> {
                                addTextField(field,true) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "password" -> {
                                addTextField(field,true) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "textarea" -> {
                                addTextAreaField(field,true) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "select" -> {
                                addSelectField(field,true) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "radio" -> {
                                addRadioField(field = field,isBilling = true) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "multiselect" -> {
                                addMultiselectField(field = field,isBilling = true) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "date" -> {
                                addDateField(field = field,isBilling = true) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "checkbox" -> {
                                addCheckboxField(field = field,isBilling = true) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "country" -> {
                                addCountryField(field = field,isBilling = true) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "state" -> {
                                addStateField(field = field,isBilling = true) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "heading" -> {
                                addHeadingField(field = field,isBilling = true)
                            }
                            else -> {}
                        }
                    }

                    // Same mapping as the billing list, but every row goes into secondContainer.
                    checkoutFields.checkout_shipping_fields?.forEach { field: CustomCheckoutField ->
                        when (field.type) {
                            "text" -> {
                                addTextField(field,false) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "password" -> {
                                addTextField(field,false) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "textarea" -> {
                                addTextAreaField(field,false) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "select" -> {
                                addSelectField(field,false) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "radio" -> {
                                addRadioField(field,isBilling = false) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "multiselect" -> {
                                addMultiselectField(field,isBilling = false) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "date" -> {
                                addDateField(field,isBilling = false) {v:String ->
                                    field.fieldText = v
                                }

                            }
                            "checkbox" -> {
                                addCheckboxField(field,isBilling = false) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "country" -> {
                                addCountryField(field,isBilling = false) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "state" -> {
                                addStateField(field,isBilling = false) {v:String ->
                                    field.fieldText = v
                                }
                            }
                            "heading" -> {
                                addHeadingField(field,isBilling = false)
                            }


                            else -> {}
                        }
                    }
                    // Only a null list hides its section; an empty list leaves the label and
                    // container visible with no rows.
                    if (checkoutFields.checkout_billing_fields == null) {
                        binding.firstLabel.visibility = View.GONE
                        binding.firstContainer.visibility = View.GONE
                    }
                    if (checkoutFields.checkout_shipping_fields == null) {
                        binding.secondLabel.visibility = View.GONE
                        binding.secondContainer.visibility = View.GONE
                    }

                }
                else -> {
                    // Any other result only hides the loader, so checkoutFields stays unassigned
                    // and no rows are added.
                    binding.loadingBar.visibility = View.GONE
                }
            }
        }
        //endregion
    }

    /**
     * Keeps the billing and shipping addresses that the billing_ and shipping_ fields give (a country
     * and a state by their codes), where the address summary and the order read them. Without a
     * different shipping address, the order ships to the billing one.
     */
    fun saveAddresses() {
        // The countries list maps the display names the country and state rows store back to their
        // codes.
        val countries = AppDataStore.getCountries(requireContext())
        // Example: a field named billing_city with text "Springfield" becomes the property "city":
        // "Springfield"; fields whose names lack the prefix are skipped, and a repeated key keeps
        // the last value.
        fun address(fields: List<CustomCheckoutField>?, prefix: String) = JsonObject().apply {
            fields?.forEach { f -> if (f.name?.startsWith(prefix) == true) addProperty(f.name.removePrefix(prefix), f.fieldText) }
            // The country row stores a name, so a country named X with code XC becomes "country":
            // "XC"; the state is then looked up by name only within that country. If no country
            // matches, both names stay as entered.
            countries.firstOrNull { it.name == get("country")?.asString }?.let { country ->
                addProperty("country", country.code)
                country.states.firstOrNull { it.name == get("state")?.asString }?.let { addProperty("state", it.code) }
            }
        }
        val billing = address(checkoutFields.checkout_billing_fields, "billing_")
        // Gson maps the JSON keys onto Billing's properties by name and skips keys it has no
        // property for.
        AppDataStore.saveBilling(requireContext(), Gson().fromJson(billing, Billing::class.java))
        // Without both flags the same billing object is saved as shipping too.
        val shipping = if (shippingEnabled && shipToBilling) address(checkoutFields.checkout_shipping_fields, "shipping_") else billing
        AppDataStore.saveShipping(requireContext(), Gson().fromJson(shipping, Shipping::class.java))
    }

    // Reports "true" or "false" only when toggled; there is no prefill, so fieldText stays as
    // fetched until the first tap.
    fun addCheckboxField(
        field: CustomCheckoutField,
        isBilling: Boolean,
        onChange: (String) -> Unit
    ) {
        val fieldView = inflateFieldLayout(R.layout.layout_custom_field_checkbox,isBilling)
        val et: CheckBox = fieldView.findViewById(R.id.checkbox)

        et.text = field.getCustomField(requireContext()).fieldName
        et.setOnCheckedChangeListener { _, isChecked: Boolean ->
            onChange(isChecked.toString())
        }
    }

    // Prefills from the stored profile: the profile's country code is matched to a country
    // ignoring case, its name set and reported, and its states pushed to viewModel.states for the
    // state row. The prefill setText runs before the watcher is attached, so it leaves
    // countryPrefillActive true. Unlike addTextField, the profile is read whether or not the user
    // is logged in.
    @SuppressLint("ClickableViewAccessibility")
    fun addCountryField(
        field: CustomCheckoutField,isBilling:Boolean,
        onChange: (String) -> Unit
    ) {
        val fieldView = inflateFieldLayout(R.layout.layout_custom_field_country,isBilling)
        val et: TextInputLayout = fieldView.findViewById(R.id.til_country)
        val tv: AutoCompleteTextView = fieldView.findViewById(R.id.tv_country)

        var userData: UserProfileData? = null
        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
        userData = AppDataStore.instance!!.getUserProfile(requireContext())
        val customCheckoutField:CustomCheckoutField.CustomField  = field.getCustomField(requireContext(),userData?.billing,userData?.shipping )
        et.hint = customCheckoutField.fieldName

        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
        val countries = AppDataStore.instance!!.getCountries(requireContext())
        if (customCheckoutField.fieldText.isNotEmpty()) {
            if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
            // Matches the profile value against codes, e.g. "xc" finds the country with code "XC";
            // no match leaves the row empty.
            val s2 = AppDataStore.instance!!.getCountries(requireContext()).filter { countryDataItem: CountryDataItem -> countryDataItem.code.equals(customCheckoutField.fieldText, ignoreCase = true) }
            if (s2.isNotEmpty()) {
                val country = s2.first()
                tv.setText(country.name)
                onChange(country.name)
                val countryViewModel = viewModel
                countryViewModel._countryData = Pair(countries, country.name)
                // getStatesForCountry works from the _countryData pair set just above; a null
                // state list leaves viewModel.states unchanged.
                val states = countryViewModel.getStatesForCountry().first
                if (states != null) countryViewModel.states.value = states
            }
        }
        val countryNames = countries.map { c: CountryDataItem -> c.name }
        val adapter = ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, countryNames)
        tv.setAdapter(adapter)
        adapter.notifyDataSetChanged()
        // Any touch opens the full list; returning false lets the view still handle the touch
        // itself.
        tv.setOnTouchListener(View.OnTouchListener { v, event ->
            tv.showDropDown()
            false
        })

        // Every change, whether typed or picked, ends the prefill, recomputes states for the
        // current text and reports the text, so the state row is cleared and refilled from the new
        // list.
        tv.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                countryPrefillActive = false
                val countryViewModel = viewModel
                countryViewModel._countryData = Pair(countries, s.toString())
                val states = countryViewModel.getStatesForCountry().first
                if (states != null) countryViewModel.states.value = states
                onChange(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    // Reports the 1-based position of the picked option, not its text: choosing the third option
    // sends "3". Null options give an empty list and no prefill is done.
    @SuppressLint("ClickableViewAccessibility")
    fun addSelectField(
        field: CustomCheckoutField,
        isBilling: Boolean,
        onChange: (String) -> Unit
    ) {

        val fieldView = inflateFieldLayout(R.layout.layout_custom_field_dropdown,isBilling)
        val tv:AutoCompleteTextView = fieldView.findViewById(R.id.tv_value)
        tv.hint = field.getCustomField(requireContext()).fieldName
        val items = field.options ?: ArrayList()
        val adapter = ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, items)
        tv.onItemClickListener = AdapterView.OnItemClickListener{ adapterView: AdapterView<*>, view1: View, i: Int, _: Long ->
                onChange((i + 1).toString())
        }
        tv.setAdapter(adapter)
        adapter.notifyDataSetChanged()
        tv.setOnTouchListener(View.OnTouchListener { v, event ->
            tv.showDropDown()
            false
        })
    }

    // Logged-in users get the value from their profile's billing or shipping data; otherwise the
    // field's own value is used. A prefilled value is reported once through onChange, so fieldText
    // matches the view even if the user never edits it.
    fun addTextField(
        field: CustomCheckoutField,
        isBilling: Boolean,
        onChange: (String) -> Unit
    ) {
        var userData: UserProfileData? = null
        val customCheckoutField: CustomCheckoutField.CustomField
        val fieldView = inflateFieldLayout(R.layout.layout_custom_field_textview,isBilling)
        val et: TextInputLayout = fieldView.findViewById(R.id.til_label)
        val tv: TextInputEditText = fieldView.findViewById(R.id.et_value)

        if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES",Context.MODE_PRIVATE).getBoolean("isLoggedIn",false)) {
        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
        userData = AppDataStore.instance!!.getUserProfile(requireContext())
        customCheckoutField = field.getCustomField(requireContext(),userData?.billing,userData?.shipping )
        }
        else
            customCheckoutField = field.getCustomField(requireContext())
        et.hint = customCheckoutField.fieldName
        if (customCheckoutField.fieldText.isNotEmpty()) {
            // setText runs before the watcher is attached below, so the prefill is reported only
            // by the explicit onChange call.
            tv.setText(customCheckoutField.fieldText)
            onChange(customCheckoutField.fieldText)
        }

        // fieldType picks the keyboard: "number" gets the phone keypad, "password" masked text,
        // "email" an email keyboard, anything else multi-line text.
        when (customCheckoutField.fieldType) {
            "number" ->{
                tv.inputType = InputType.TYPE_CLASS_PHONE
            }
            "password" ->{
                tv.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                tv.transformationMethod = PasswordTransformationMethod()
            }
            "email" ->{
                tv.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
            }
            else ->{
                tv.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT
            }
        }

        // Reports after every edit; a null Editable reports nothing.
        tv.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    onChange(s.toString())
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    // inflates a field layout and adds it to the billing or the shipping container
    fun inflateFieldLayout(layoutId: Int, isBilling: Boolean): View {
        val fieldView: View
        if (isBilling) {
            // Inflating with attachToRoot false returns the row itself rather than the container,
            // while passing the container still gives it the container's layout params; rows are
            // appended, so form order follows call order.
            fieldView = layoutInflater.inflate(layoutId, binding.firstContainer, false)
            binding.firstContainer.addView(fieldView)
        } else {
            fieldView = layoutInflater.inflate(layoutId, binding.secondContainer, false)
            binding.secondContainer.addView(fieldView)
        }
        return fieldView
    }

    // Adds a label only; headings have no callback, so their fieldText is never set here.
    fun addHeadingField(
        field: CustomCheckoutField,
        isBilling:Boolean
    ) {
        val fieldView = inflateFieldLayout(R.layout.layout_custom_field_heading,isBilling)
        val tv: TextView = fieldView.findViewById(R.id.tv_heading)
        tv.text = field.getCustomField(requireContext()).fieldName
    }

    // The label comes from the field name and the hint from placeholder; there is no prefill, and
    // every non-null edit is reported.
    fun addTextAreaField(field: CustomCheckoutField,isBilling:Boolean, onChange: (String) -> Unit) {
        val fieldView = inflateFieldLayout(R.layout.layout_custom_field_textarea,isBilling)
        val tvLabel: TextView = fieldView.findViewById(R.id.tv_label)
        val tv: EditText  = fieldView.findViewById(R.id.et_value)
        tvLabel.text = field.getCustomField(requireContext()).fieldName
        tv.hint = field.placeholder
        tv.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    onChange(s.toString())
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    // TYPE_NULL keeps the soft keyboard from opening, so dates are entered only through the
    // picker, which opens on a click and on gaining focus.
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun addDateField(field: CustomCheckoutField,isBilling: Boolean, onChange: (String) -> Unit) {
        val fieldView = inflateFieldLayout(R.layout.layout_custom_field_dateview,isBilling)
            val et: TextInputLayout = fieldView.findViewById(R.id.til_label)
            val tv: TextInputEditText = fieldView.findViewById(R.id.et_value)
            et.hint = field.getCustomField(requireContext()).fieldName
            tv.inputType =  InputType.TYPE_NULL
            tv.setOnClickListener {
                showDatePicker {v ->
                    tv.setText(v)
                    onChange(v)
                }
            }
        tv.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus)  showDatePicker {v ->
                tv.setText(v)
                onChange(v)
            }
        }

    }

    // Builds one radio button per option at runtime; generateViewId gives each a distinct id,
    // which the group needs to track the checked button. RTL layout direction puts each button's
    // circle on the right of its text.
    @SuppressLint("ClickableViewAccessibility")
    fun addRadioField(field: CustomCheckoutField,isBilling: Boolean, onChange: (String) -> Unit) {
        val fieldView = inflateFieldLayout(R.layout.layout_custom_field_radio,isBilling)
        val tv: TextView = fieldView.findViewById(R.id.tv_label)
        val radioGroup: RadioGroup = fieldView.findViewById(R.id.radio_group)
        tv.text = field.getCustomField(requireContext()).fieldName
        val options = field.options
        options?.let { itList ->
            for (option in itList) {
                val radioButton = RadioButton(requireContext()).apply {
                    id = View.generateViewId()
                    layoutParams = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                    )
                    text = option
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
                radioGroup.addView(radioButton)
            }
            // Reports the 1-based index of the first option whose text equals the checked
            // button's: options A, B, C with C checked sends "3"; if the button is not found,
            // indexOfFirst gives -1 and "0" is sent. Null options skip both buttons and listener.
            radioGroup.setOnCheckedChangeListener{ group: RadioGroup, i: Int ->
                onChange((options.indexOfFirst { s: String ->s == group.findViewById<RadioButton?>(i)?.text?.toString() }+1).toString())
            }
        }
    }

    // Every option starts unselected; the options list lives as long as the row, so the dialog
    // reopens with the earlier choices ticked.
    @SuppressLint("ClickableViewAccessibility")
    fun addMultiselectField(field: CustomCheckoutField,isBilling:Boolean, onChange: (String) -> Unit) {
        val fieldView = inflateFieldLayout(R.layout.layout_custom_field_multiselect,isBilling)
        val et: TextInputLayout = fieldView.findViewById(R.id.til_label)
        val tv: EditText = fieldView.findViewById(R.id.et_value)

        et.hint = field.getCustomField(requireContext()).fieldName

        // Null options give an empty list, so the dialog opens with no items.
        val tempOptions = (field.options as ArrayList<String>?) ?: ArrayList()
        val options = ArrayList<MultipleOptionData>()
        for (string in tempOptions) {
            options.add(MultipleOptionData(string, false))
        }

        tv.setOnClickListener{
            val items = options.map { op -> op.name }.toTypedArray()
            val checkedItems = options.map { op -> op.isSelected }.toBooleanArray()
            // Each tap updates isSelected at once; only OK writes the text and reports it.
            AlertDialog.Builder(requireContext())
                .setMultiChoiceItems(items, checkedItems) { _, which, isChecked ->
                    options[which].isSelected = isChecked
                }
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val title = options.filter { a -> a.isSelected }
                        .joinToString(", ") { m -> m.name }

                    tv.setText(title)

                    onChange(title)
                }
                .show()
        }
    }
    // Opens on the current date from the default Calendar, i.e. the device's time zone and locale.
    fun showDatePicker(onDateSelected: (String) -> Unit) {

        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(requireContext(), DatePickedListener(onDateSelected), year, month, day)
        datePickerDialog.show()
    }

    // DatePicker months are 0-based, so one is added before formatting; the result is year, month
    // and day joined by hyphens with no zero padding, e.g. monthOfYear 0 gives month 1.
    private class DatePickedListener(private val onDateSelected: (String) -> Unit) : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            val selectedDate = "${year}-${monthOfYear + 1}-${dayOfMonth}"
            onDateSelected(selectedDate)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun addStateField(field: CustomCheckoutField,
                              isBilling: Boolean,
                              onChange: (String) -> Unit) {
        // Reuses the country layout, so the state row has the same dropdown views and ids as the
        // country row.
        val fieldView = inflateFieldLayout(R.layout.layout_custom_field_country,isBilling)
        val et: TextInputLayout = fieldView.findViewById(R.id.til_country)
        val tv: AutoCompleteTextView = fieldView.findViewById(R.id.tv_country)

        var userData: UserProfileData? = null
        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
        userData = AppDataStore.instance!!.getUserProfile(requireContext())
        // The profile's billing or shipping data gives the state code used for the prefill below.
        val customCheckoutField:CustomCheckoutField.CustomField  = field.getCustomField(requireContext(),userData?.billing,userData?.shipping )

        et.hint = customCheckoutField.fieldName

        // The states known when the row is built, possibly null, which gives an empty dropdown.
        val states = viewModel.getStatesForCountry().first
        val adapter = ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, states?.map { s: State -> s.name } ?: arrayListOf())

        tv.setAdapter(adapter)
        adapter.notifyDataSetChanged()

        // LiveData hands its latest value to a new observer, so states pushed by an earlier
        // country prefill still reach this row. During prefill, the profile code is matched
        // ignoring case against the states captured at build time, not the emitted list; after a
        // country edit the text is cleared. The adapter is then replaced by the emitted list.
        viewModel.states.observe(viewLifecycleOwner) {
            if (countryPrefillActive) {
                if (states != null) {
                    val statesInCountry = states.filter { s: State -> s.code.equals(customCheckoutField.fieldText, ignoreCase = true) }
                    if (statesInCountry.isNotEmpty()) {
                        tv.setText(statesInCountry.first().name)
                        onChange(statesInCountry.first().name)
                    }
                }
            }
            else tv.setText("")

        val adapter = ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, it?.map { s -> s.name } ?: arrayListOf())
        tv.setAdapter(adapter)
        adapter.notifyDataSetChanged()
        }

        // Reports every change, including text the observer sets, so fieldText follows whatever
        // the row shows.
        tv.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onChange(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Same touch handling as the country row: show the whole list, then let the view handle
        // the touch.
        tv.setOnTouchListener(View.OnTouchListener { v, event ->
            tv.showDropDown()
            false
        })
    }
}
