/*
 * Shows an editable shipping address form, fills it from stored data and saves it through
 * ShippingViewModel. When the view is created, the code reads the ship-to-different-address flag.
 * It then prefills the fields from the saved user profile when the shared-preferences login flag
 * is set, or from the stored guest shipping otherwise, and builds the country dropdown from a JSON
 * list kept in shared preferences. Changing the country text rebuilds the state dropdown through
 * updateStates, which needs mainCountriesList to be assigned first. Results from the userProfile
 * LiveData close the screen on success or show the error message, and inflateBinding builds
 * TextFormBinding by hand, failing as soon as a required view id is absent.
 */
package app.checkout

import android.content.Context
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.databinding.TextFormBinding
import app.repository.ShippingRepository
import app.melririo.android.R
import app.melririo.android.network.models.countries.CountryDataItem
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.login.LoginData
import app.melririo.android.network.models.userProfile.Shipping
import app.melririo.android.ui.activities.HomeActivity
import app.viewmodel.LoadingFlagsViewModel
import app.viewmodel.ShippingViewModel
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import app.util.ServiceLocator
import app.toast.ToastUtils
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import com.google.gson.reflect.TypeToken
import app.listeners.TitleBarListener
import listeners.ClickHandler

class ShippingDetailsFragment : BaseFragment<ShippingViewModel, TextFormBinding, ShippingRepository>() {

    /**
     * Read from the "from_cart_screen" argument in onViewCreated. It stays false when there are no
     * arguments or the key is missing, because getBoolean defaults to false.
     */
    var fromCartScreen: Boolean = false
    /**
     * This field and loginData are both loaded from AppDataStore at the start of onViewCreated.
     */
    var defaultData: DefaultData? = null
    var loginData: LoginData? = null
    /**
     * lateinit: assigned in onViewCreated before the first updateStates call. updateStates reads
     * it, so calling that method earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mainCountriesList: ArrayList<CountryDataItem>
    /**
     * Copied from AppDataStore in onViewCreated. True shows the form and the tick icon; false
     * hides the form and shows the unchecked icon.
     */
    var isShipDiffAddress = false
    var shipping: Shipping? = null
    /**
     * Scoped to the activity through activityViewModels, so the isLoading flag set after a
     * successful save can be seen by any other fragment that gets LoadingFlagsViewModel from the
     * same activity.
     */
    private val viewModel6: LoadingFlagsViewModel by activityViewModels()

    /**
     * Builds the repository from the ApiService registered in ServiceLocator. The cast throws
     * ClassCastException if the registered object is not an ApiService.
     */
    override fun createViewModelFactory(): ShippingRepository {
        val apiService = ServiceLocator.get(ApiService::class.java) as ApiService
        return ShippingRepository(apiService)
    }

    /**
     * The suppression covers the dropdown touch listener, which consumes events itself while still
     * calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = AppDataStore.getInstance().getDefaultData(requireContext())
        loginData = AppDataStore.getInstance().getLoginData(requireContext())
        AppDataStore.getInstance()

        arguments?.let {
            fromCartScreen = it.getBoolean("from_cart_screen")
        }

        binding.apply {
            titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
            titleBar.setTitleBarHeading(getString(R.string.shipping))
            titleBar.setTitleBarListener(object : TitleBarListener {
                override fun onTitleBarLeftClick(buttons: AMSTitleBar.LeftButton) {
                    setTitleBarButton(buttons, this@ShippingDetailsFragment)
                }

                override fun onTitleBarTitleClick() {}
                override fun onTitleBarSearchClick() {}
                override fun onTitleBarTextChanged(title: String) {}
                override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {}
            })
            submitButton.setButtonText(getString(R.string.save_profile))
            // The save button and the tick icon use two different ClickHandler classes: this one
            // comes from app.checkout, and the icon's comes from the imported listeners package.
            // Each is given an integer and this fragment.
            submitButton.setOnClickListener(app.checkout.ClickHandler(13, this@ShippingDetailsFragment))
            isShipDiffAddress = AppDataStore.getInstance().isShipDiffAddress
            if (isShipDiffAddress) {
                formContainer.visibility = View.VISIBLE
                avatarImage.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick)
                )
            } else {
                formContainer.visibility = View.GONE
                avatarImage.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.unchecked)
                )
            }
            avatarImage.setOnClickListener(ClickHandler(8, this@ShippingDetailsFragment))
            // Assigned here, before either prefill path calls updateStates, which filters this
            // list by country name.
            mainCountriesList = AppDataStore.getInstance().getShippingCountries(requireContext()) as ArrayList<CountryDataItem>
            // Login state is read from the "isLoggedIn" flag (default false) in
            // CMS_SHARED_PREFERENCES. Logged-in users get the shipping block of the saved user
            // profile; everyone else gets the separately stored shipping. If that data is absent,
            // the fields keep their inflated content.
            if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)) {
                AppDataStore.getInstance().getUserProfile(requireContext())?.let { userProfile ->
                    userProfile.shipping?.let {
                        fifthInput.setText(it.first_name)
                        sixthInput.setText(it.last_name)
                        fourthInput.setText(it.company)
                        firstInput.setText(it.address_1)
                        secondInput.setText(it.address_2)
                        thirdInput.setText(it.city)
                        seventhInput.setText(it.postcode)
                        // The stored country is a code matched case-insensitively, so "us" finds
                        // an item whose code is "US". The dropdown then shows that item's name,
                        // and updateStates receives the name plus the stored state code. With no
                        // match, neither the country nor the state text is set.
                        val temp = mainCountriesList.filter { item ->
                            item.code.equals(it.country, ignoreCase = true)
                        }
                        if (temp.isNotEmpty()) {
                            val amsDefaultCountryItem = temp.first()
                            firstDropdown.setText(amsDefaultCountryItem.name)
                            updateStates(amsDefaultCountryItem.name, it.state)
                        }
                    }
                }
            } else {
                AppDataStore.getInstance().getShipping(requireContext())?.let {
                    fifthInput.setText(it.first_name)
                    sixthInput.setText(it.last_name)
                    fourthInput.setText(it.company)
                    firstInput.setText(it.address_1)
                    secondInput.setText(it.address_2)
                    thirdInput.setText(it.city)
                    seventhInput.setText(it.postcode)
                    val temp = mainCountriesList.filter { item ->
                        item.code.equals(it.country, ignoreCase = true)
                    }
                    if (temp.isNotEmpty()) {
                        val amsDefaultCountryItem = temp.first()
                        firstDropdown.setText(amsDefaultCountryItem.name)
                        updateStates(amsDefaultCountryItem.name, it.state)
                    }
                }
            }

            // Initialize the country dropdown with the saved shipping countries
            AppDataStore.getInstance()
            // The dropdown's list comes from the "shipping_countries" JSON string, not from
            // mainCountriesList. A missing key gives an empty string and so an empty list. The
            // prefill above runs before the TextWatcher below is attached, so setting the country
            // text there does not trigger the watcher's state reset.
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("shipping_countries", "").toString().let { json ->
                    val gson = Gson()
                    val countriesList: List<CountryDataItem> = if (json.isEmpty()) {
                        emptyList()
                    } else {
                        gson.fromJson(json, object : TypeToken<List<CountryDataItem>>() {}.type)
                    }
                    val countryNames = countriesList.map { it.name }
                    val countryAdapter = ArrayAdapter(
                        requireContext(),
                        R.layout.layout_item_dropdown,
                        countryNames
                    )
                    firstDropdown.setAdapter(countryAdapter)
                    countryAdapter.notifyDataSetChanged()
                    // Opens the list when the finger lifts. Returning true consumes the event, so
                    // the view's default touch handling does not run, and performClick still
                    // reports the click to click listeners and accessibility services.
                    firstDropdown.setOnTouchListener { view, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            firstDropdown.showDropDown()
                        }
                        view.performClick()
                        true
                    }

                    // Add TextWatcher to load states when the country is selected
                    firstDropdown.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                        // Every text change, including each typed character, calls updateStates
                        // with an empty state code. That always clears the state field, but it
                        // rebuilds the state list only when the text exactly equals a country
                        // name.
                        override fun afterTextChanged(s: Editable?) {
                            val selectedCountry = s.toString()
                            // Load states for the selected country
                            updateStates(selectedCountry, "")
                        }
                    })
                }

            // Observe userProfile LiveData
            viewModel.userProfile.observe(viewLifecycleOwner) { result ->
                when (result) {
                    is ApiResult.Success<*> -> {
                        // Handle success case
                        binding.loadingBar.visibility = View.GONE
                        // On success, the code hides the progress bar, confirms with a toast,
                        // saves the returned value as JSON, raises the shared loading flag and
                        // then pops this fragment through HomeActivity. The cast requires the host
                        // activity to be a HomeActivity.
                        ToastUtils.makeText(requireContext(), getString(R.string.profile_update_success), Toast.LENGTH_LONG).show()
                        AppDataStore.getInstance().saveUserProfile(requireContext(), Gson().toJson(result.value)
                        )
                        // Set before the fragment is popped, while requireActivity still resolves.
                        // Observers of the activity-scoped flag receive true.
                        viewModel6.isLoading.value = true
                        (requireActivity() as HomeActivity).popFragment(this@ShippingDetailsFragment)
                    }
                    is ApiResult.Error -> {
                        // Handle error case
                        binding.loadingBar.visibility = View.GONE
                        // On error, the code only hides the progress bar and shows the message, so
                        // the screen stays open for another attempt.
                        ToastUtils.makeText(requireContext(), result.errorBody?.message.toString()).show()
                    }
                }
            }

        }
    }

    /**
     * Fills the state dropdown for a country given by display name and can preselect a state by
     * code. With a non-empty code, it finds the country by exact name and the state by
     * case-insensitive code: country "Canada" with code "on" shows "Ontario". An unmatched code
     * leaves the current state text, and an empty code clears it. If the country is found, its
     * state names become the adapter; otherwise the previous adapter stays. The touch listener is
     * replaced on every call.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun updateStates(country: String, s: String) {
        // Find the selected country and its states
        if (s.isNotEmpty()) {
            val tempArray = mainCountriesList.filter { it.name == country }.toMutableList()
            if (tempArray.isNotEmpty()) {
                // This inner country and tempArray shadow the parameter and the outer list. From
                // here on, country is the matched item and tempArray holds the matching states.
                val country = tempArray.first()
                val tempArray = country.states.filter { it.code.equals(s, ignoreCase = true) }.toMutableList()
                if (tempArray.isNotEmpty()) {
                    binding.secondDropdown.setText(tempArray.first().name)
                }
            }
        } else {
            binding.secondDropdown.setText("")
        }
        // Looked up again by exact, case-sensitive name. Text that differs in case, or is only
        // partly typed, finds nothing and leaves updated false.
        val selectedCountry = mainCountriesList.filter { it.name == country }.toMutableList()
        var updated = false
        if (selectedCountry.isNotEmpty()) {
            val states = selectedCountry.first().states
            val stateNames = states.map { it.name }
            // updated is true only when the country was found and has at least one state, and it
            // is the only thing that lets the list open on touch.
            updated = stateNames.isNotEmpty()
            val stateAdapter = ArrayAdapter(
                requireContext(),
                R.layout.layout_item_dropdown,
                stateNames
            )
            binding.secondDropdown.setAdapter(stateAdapter)
        }
        // Show the state dropdown on touch only when the country has states
        binding.secondDropdown.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Each listener captures the updated value from its own call, so the dropdown's
                // behaviour follows the most recent country passed in.
                if (updated) binding.secondDropdown.showDropDown()
            }
            view.performClick()
            true
        }
    }

    /**
     * Supplies the ShippingViewModel class through BaseFragment's abstract hook.
     */
    override fun getViewModelClass(): Class<ShippingViewModel> {
        return ShippingViewModel::class.java
    }

    /**
     * Binds views by hand: it inflates the layout, looks up every required id and wraps the views
     * it finds in TextFormBinding.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TextFormBinding {

        // attachToParent is false, which leaves adding the view to the container to the fragment
        // framework.
        val root = inflater.inflate(R.layout.fragment_shipping_details, container, false)
        // Fails with the resource name of the first required view that is missing
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // missingView returns Nothing, so each elvis here produces a non-null view type, and the
        // first absent id throws.
        val amsButton = ViewBindings.findChildViewById<AMSButtonView>(root, R.id.ams_button)
            ?: missingView(R.id.ams_button)
        val amsTitleBar = ViewBindings.findChildViewById<AMSTitleBar>(root, R.id.ams_title_bar)
            ?: missingView(R.id.ams_title_bar)
        // Some lookups discard their result. These ids only have to exist; they are not passed to
        // the binding.
        ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.cl_action_button)
            ?: missingView(R.id.cl_action_button)
        ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.cl_first)
            ?: missingView(R.id.cl_first)
        ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.cl_second)
            ?: missingView(R.id.cl_second)
        ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.cl_ship_diff_address)
            ?: missingView(R.id.cl_ship_diff_address)
        val clShippingFormParent = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.cl_shipping_form_parent)
            ?: missingView(R.id.cl_shipping_form_parent)
        val etAddressOne = ViewBindings.findChildViewById<TextInputEditText>(root, R.id.et_address_one)
            ?: missingView(R.id.et_address_one)
        val etAddressTwo = ViewBindings.findChildViewById<TextInputEditText>(root, R.id.et_address_two)
            ?: missingView(R.id.et_address_two)
        val etCity = ViewBindings.findChildViewById<TextInputEditText>(root, R.id.et_city)
            ?: missingView(R.id.et_city)
        val etCompany = ViewBindings.findChildViewById<TextInputEditText>(root, R.id.et_company)
            ?: missingView(R.id.et_company)
        val etFirstName = ViewBindings.findChildViewById<TextInputEditText>(root, R.id.et_first_name)
            ?: missingView(R.id.et_first_name)
        val etLastName = ViewBindings.findChildViewById<TextInputEditText>(root, R.id.et_last_name)
            ?: missingView(R.id.et_last_name)
        val etPostal = ViewBindings.findChildViewById<TextInputEditText>(root, R.id.et_postal)
            ?: missingView(R.id.et_postal)
        ViewBindings.findChildViewById<Guideline>(root, R.id.guide_50)
            ?: missingView(R.id.guide_50)
        val ivShipDiffAddress = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_ship_diff_address)
            ?: missingView(R.id.iv_ship_diff_address)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, R.id.progress_bar)
            ?: missingView(R.id.progress_bar)
        val tilAddressOne = ViewBindings.findChildViewById<TextInputLayout>(root, R.id.til_address_one)
            ?: missingView(R.id.til_address_one)
        ViewBindings.findChildViewById<TextInputLayout>(root, R.id.til_address_two)
            ?: missingView(R.id.til_address_two)
        val tilCity = ViewBindings.findChildViewById<TextInputLayout>(root, R.id.til_city)
            ?: missingView(R.id.til_city)
        ViewBindings.findChildViewById<TextInputLayout>(root, R.id.til_company)
            ?: missingView(R.id.til_company)
        val tilCountry = ViewBindings.findChildViewById<TextInputLayout>(root, R.id.til_country)
            ?: missingView(R.id.til_country)
        val tilFirstName = ViewBindings.findChildViewById<TextInputLayout>(root, R.id.til_first_name)
            ?: missingView(R.id.til_first_name)
        val tilLastName = ViewBindings.findChildViewById<TextInputLayout>(root, R.id.til_last_name)
            ?: missingView(R.id.til_last_name)
        val tilPostal = ViewBindings.findChildViewById<TextInputLayout>(root, R.id.til_postal)
            ?: missingView(R.id.til_postal)
        val tilState = ViewBindings.findChildViewById<TextInputLayout>(root, R.id.til_state)
            ?: missingView(R.id.til_state)
        val tvCountry = ViewBindings.findChildViewById<AutoCompleteTextView>(root, R.id.tv_country)
            ?: missingView(R.id.tv_country)
        val tvState = ViewBindings.findChildViewById<AutoCompleteTextView>(root, R.id.tv_state)
            ?: missingView(R.id.tv_state)
        // Arguments are positional, so their order must match TextFormBinding's constructor. The
        // seven edit texts go address one, address two, city, company, first name, last name and
        // postal, the same order in which onViewCreated fills firstInput through seventhInput. The
        // root cast throws ClassCastException unless the layout's root is a FrameLayout.
        return TextFormBinding(
            root as FrameLayout,
            amsButton,
            amsTitleBar,
            clShippingFormParent,
            etAddressOne,
            etAddressTwo,
            etCity,
            etCompany,
            etFirstName,
            etLastName,
            etPostal,
            ivShipDiffAddress,
            progressBar,
            tilAddressOne,
            tilCity,
            tilCountry,
            tilFirstName,
            tilLastName,
            tilPostal,
            tilState,
            tvCountry,
            tvState
        )
    }
}
