/*
 * Routes click events for many screens through one listener that picks its behaviour from an
 * integer action id. Each branch casts the shared target to the fragment or view that id expects,
 * then reads that object's state and does one of four things: validates a form, saves data to the
 * AppDataStore singleton or the "CMS_SHARED_PREFERENCES" file, sends a request through a view
 * model, or navigates. The id and target must be paired correctly when the listener is built,
 * because a mismatched pair fails with a ClassCastException on the first click. Before most
 * AppDataStore reads and writes, its shared instance is created if it does not yet exist.
 */
package app.checkout

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.viewModelScope
import app.melririo.android.R
import app.melririo.android.network.models.userProfile.Billing
import app.melririo.android.network.models.userProfile.Shipping
import app.melririo.android.services.LoginService
import app.melririo.android.ui.activities.AnimationActivity
import app.melririo.android.ui.activities.AuthActivity
import app.melririo.android.ui.activities.HomeActivity
import app.util.ConfigUtils
import app.databinding.FormScreenBinding
import app.databinding.LoginFormBinding
import app.databinding.RedeemRewardsBinding
import app.databinding.TextFormBinding
import logging.Logger2
import prefs.AppPrefs
import app.data.AppDataStore
import app.util.AppUtils
import app.viewmodel.AccountViewModel
import app.viewmodel.RegisterUserAction
import app.viewmodel.ShippingViewModel

import app.viewmodel.UserProfileViewModel
import com.appmysite.baselibrary.consentview.AMSConsentView
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.appmysite.baselibrary.myapp.AMSMyAppsView
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Holds one immutable action id and one untyped target. Together they decide, at click time, which
 * branch runs and what object it works on.
 */
class ClickHandler(
    val actionId: Int,
    val target: Any
) : View.OnClickListener {

    /**
     * Any id not matched below falls through to the final else branch, which treats the target as
     * an AMSMyAppsView.
     */
    override fun onClick(view: View) {
        when (actionId) {
            0 -> { // Hide the keyboard, then register with the saved billing or move on
                val f = target as AddressFragment
                // The keyboard is hidden only while the fragment has both a view and an activity;
                // if either is null this step is skipped and the rest still runs.
                f.view?.let { v ->
                    f.activity?.let {
                        val inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
                    }
                }

                // Picks one of three outcomes. Registration runs in register or create-account
                // mode, submission runs in the checkout flow, and otherwise the screen moves on.
                // For example, with both mode flags false, isCheckoutFlow false and shipDisabled
                // true, the user lands on PaymentMethodFragment.
                if (f.registerMode || f.createAccount) {
                    // Makes sure the shared store instance exists before any saved address is read
                    // from it.
                    if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                    val billingModel = AppDataStore.getBilling(f.requireContext())
                    // If no billing address has been saved, the click does nothing further: no
                    // spinner is shown and no request is sent.
                    if (billingModel != null) {
                        val binding = f.binding
                        val loader = binding.progressBar
                        // The spinner is made visible here, but nothing in this handler hides it
                        // again.
                        loader.visibility = View.VISIBLE
                        val accountViewModel = f.accountViewModel
                        // The endpoint comes from optional config. If any link in the chain is
                        // null, the url!! below throws a NullPointerException.
                        val url = f.defaultData.api_version_info?.api_ams_wc_register?.apiUrl
                        // Builds the registration body from the saved billing contact fields, with
                        // fixed values for the remaining keys. The full billing object is nested
                        // under "billing".
                        val params = HashMap<String, Any?>()
                        params["email"] = billingModel.email
                        params["password"] = ""
                        params["first_name"] = billingModel.first_name
                        params["last_name"] = billingModel.last_name
                        params["register_type"] = "0"
                        params["social_access_token"] = ""
                        params["social_id"] = ""
                        params["phone"] = ""
                        params["billing"] = billingModel

                        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                        val shippingModel = AppDataStore.getShipping(f.requireContext())
                        // The shipping address is optional, so the "shipping" key is only present
                        // when one has been saved.
                        if (shippingModel != null)
                            params["shipping"] = shippingModel
                        accountViewModel.registerUser(url!!, params)
                    }
                } else if (f.isCheckoutFlow) {
                    f.submitCheckout()
                } else {
                    // This branch reads the store through getInstance() rather than the nullable
                    // instance field.
                    if (AppDataStore.getInstance().shipDisabled)
                        f.showFragment(PaymentMethodFragment())
                    else
                        f.showFragment(ShippingMethodFragment())
                }
            }

            1 -> { // Close the dialog
                // Closes the dialog passed in as the target.
                val dialog = target as AlertDialog
                dialog.dismiss()
            }

            2 -> { // Validate and save the billing address
                val f = target as BillingDetailsFragment
                // The fragment's binding is cast to the billing form layout, so this branch only
                // works with that layout.
                val binding = f.binding as FormScreenBinding
                // Clears every field error first, so messages left from an earlier attempt do not
                // stay on screen.
                binding.cityLayout.error = ""
                binding.stateLayout.error = ""
                binding.addressLayout.error = ""
                binding.zipLayout.error = ""
                binding.phoneLayout.error = ""
                binding.nameLayout.error = ""
                binding.extraLayout.error = ""
                binding.noteLayout.error = ""
                binding.emailLayout.error = ""

                // The checks run in order, and the first one that fails sets one error and stops.
                // If both stateInput and zipInput are empty, only the first message is shown.
                val valid = when {
                    binding.stateInput.text.isNullOrEmpty() -> {
                        binding.cityLayout.setError(f.getString(R.string.first_name))
                        false
                    }
                    binding.zipInput.text.isNullOrEmpty() -> {
                        binding.stateLayout.setError(f.getString(R.string.last_name))
                        false
                    }
                    binding.cityInput.text.isNullOrEmpty() -> {
                        binding.addressLayout.setError(f.getString(R.string.email_empty))
                        false
                    }
                    // cityInput must be non-empty and must also pass ConfigUtils.isValidEmail.
                    !ConfigUtils.isValidEmail(
                        binding.cityInput.text.toString()
                    ) -> {
                        binding.addressLayout.setError(f.getString(R.string._valid_email))
                        false
                    }
                    binding.noteInput.text.isNullOrEmpty() -> {
                        binding.zipLayout.setError(f.getString(R.string.enter_phonenumber))
                        false
                    }
                    // Only the length of noteInput is checked, inclusive from 6 to 14. Five
                    // characters fail, six pass, and fifteen fail again; non-digit characters are
                    // not rejected here.
                    binding.noteInput.text.toString().length !in 6..14 -> {
                        binding.zipLayout.setError(f.getString(R.string.valid_phone_number))
                        false
                    }
                    binding.countryDropdown.text.isNullOrEmpty() -> {
                        binding.phoneLayout.setError(f.getString(R.string.billing_country))
                        false
                    }
                    binding.nameInput.text.isNullOrEmpty() -> {
                        binding.nameLayout.setError(f.getString(R.string.billing_address))
                        false
                    }
                    binding.phoneInput.text.isNullOrEmpty() -> {
                        binding.emailLayout.setError(f.getString(R.string.blilling_city))
                        false
                    }
                    binding.languageDropdown.text.isNullOrEmpty() -> {
                        binding.extraLayout.setError(f.getString(R.string.billing_state))
                        false
                    }
                    binding.extraInput.text.isNullOrEmpty() -> {
                        binding.noteLayout.setError(f.getString(R.string.billing_zipcode))
                        false
                    }
                    else -> true
                }

                if (valid) {
                    // When settingsData is null, a valid form leads to no action at all.
                    if (f.settingsData != null) {
                        // find country code
                        var country: String = binding.countryDropdown.text.toString()
                        // Turns the country name shown in the dropdown into its code by comparing
                        // names without regard to case. If no country matches, the raw text is
                        // kept as the country.
                        val countries = f.mainCountriesList.filter {
                            it.name.equals(country, ignoreCase = true)
                        }
                        var state: String = binding.languageDropdown.text.toString()
                        // The state name is only looked up within the matched country. With no
                        // country match, or no state match, the raw state text is kept.
                        if (countries.isNotEmpty()) {
                            val country1 = countries.first()
                            country = country1.code
                            val states = country1.states.filter {
                                it.name.equals(state, ignoreCase = true)
                            }
                            if (states.isNotEmpty())
                                state = states.first().code
                        }

                        // Builds the billing record from the form fields plus the resolved country
                        // and state values.
                        val billing = Billing(
                            binding.nameInput.text.toString(),
                            binding.emailInput.text.toString(),
                            binding.phoneInput.text.toString(),
                            binding.addressInput.text.toString(),
                            country,
                            binding.cityInput.text.toString(),
                            binding.stateInput.text.toString(),
                            binding.zipInput.text.toString(),
                            binding.noteInput.text.toString(),
                            binding.extraInput.text.toString(),
                            state
                        )

                        // Reads the store's ship-to-destination setting. "shipping" sets
                        // shipsToBilling to false, and "billing" sets it to true. Any other value,
                        // or an exception while reading the value, sets isCustomDestination. If
                        // the setting is absent, the flags keep their earlier values.
                        val destinationValues = f.settingsData!!.filter {
                            it.id == "woocommerce_ship_to_destination"
                        }
                        if (destinationValues.isNotEmpty()) {
                            try {
                                val destination = destinationValues.first().value.toString()
                                when {
                                    destination.equals("shipping", ignoreCase = true) -> {
                                        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                                        AppDataStore.instance!!.shipsToBilling = false
                                    }

                                    destination.equals("billing", ignoreCase = true) -> {
                                        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                                        AppDataStore.instance!!.shipsToBilling = true
                                    }

                                    else -> {
                                        if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                                        // In this code isCustomDestination is only ever set to
                                        // true, so once set it stays set on the shared instance
                                        // for later clicks.
                                        AppDataStore.instance!!.isCustomDestination = true
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                                AppDataStore.instance!!.isCustomDestination = true
                            }
                        }

                        // From the cart, the billing address is saved locally. Then either a
                        // shipping copy is saved and the address summary opens, or the shipping
                        // details form opens so the user can enter a separate address.
                        if (f.fromCartScreen) {
                            if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                            AppDataStore.saveBilling(f.requireContext(), billing)

                            if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                            if (AppDataStore.instance!!.isCustomDestination) {
                                // Builds the shipping record from the same form fields as billing,
                                // with the same resolved country and state.
                                val shipping = Shipping(
                                    binding.nameInput.text.toString(),
                                    binding.emailInput.text.toString(),
                                    binding.phoneInput.text.toString(),
                                    binding.addressInput.text.toString(),
                                    country,
                                    binding.stateInput.text.toString(),
                                    binding.zipInput.text.toString(),
                                    binding.extraInput.text.toString(),
                                    state
                                )
                                if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                                AppDataStore.saveShipping(f.requireContext(), shipping)
                                // Passes the from-cart flag on, so the next screen knows it was
                                // reached from the cart.
                                val fragment = AddressFragment().apply {
                                    arguments = Bundle().apply {
                                        putBoolean("from_cart_screen", f.fromCartScreen)
                                    }
                                }
                                f.showFragment(fragment)
                            } else {
                                val detailsFragment = ShippingDetailsFragment().apply {
                                    arguments = Bundle().apply {
                                        putBoolean("from_cart_screen", f.fromCartScreen)
                                    }
                                }
                                f.showFragment(detailsFragment)
                            }
                        } else if (f.loginData != null) {
                            // update user profile (WooCommerce)
                            binding.progressBar.visibility = View.VISIBLE
                            // This path is for a signed-in user not coming from the cart. It
                            // updates the remote profile, and the fragment's view model must be a
                            // UserProfileViewModel or the cast throws. With neither a cart origin
                            // nor login data, a valid form does nothing.
                            val accountViewModel = f.viewModel as UserProfileViewModel
                            val url = f.defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
                            // The authorization header is the token type and the access token
                            // joined by a space. For example, type "Bearer" and token "abc" give
                            // "Bearer abc".
                            val headers = "${f.loginData?.token_type} ${f.loginData?.access_token}"
                            val params = HashMap<String, Any>()
                            params["billing"] = billing
                            if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                            // Shipping is only sent along with billing when the destination is
                            // custom.
                            if (AppDataStore.instance!!.isCustomDestination) {
                                val shipping = Shipping(
                                    binding.nameInput.text.toString(),
                                    binding.emailInput.text.toString(),
                                    binding.phoneInput.text.toString(),
                                    binding.addressInput.text.toString(),
                                    country,
                                    binding.stateInput.text.toString(),
                                    binding.zipInput.text.toString(),
                                    binding.extraInput.text.toString(),
                                    state
                                )
                                params["shipping"] = shipping
                            }
                            // Throws a NullPointerException if the profile endpoint is missing
                            // from config.
                            accountViewModel.updateBilling(url!!, headers, params)
                        }
                    }
                }
            }

            3 -> { // Switch to grid view (BlogListFragment)
                val f = target as BlogListFragment
                // Stores the chosen style under "blogViewType" so it survives restarts, then
                // rebuilds the list so the new layout takes effect at once.
                f.viewStyle = "grid"
                val prefs = f.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                prefs.edit().apply {
                    putString("blogViewType", f.viewStyle)
                    apply()
                }
                f.setupRecyclerView()
            }

            4 -> { // Switch to grid view (BlogListFragment3)
                // Behaves the same as action 3.
                val f = target as BlogListFragment
                f.viewStyle = "grid"
                val prefs = f.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                prefs.edit().apply {
                    putString("blogViewType", f.viewStyle)
                    apply()
                }
                f.setupRecyclerView()
            }

            5 -> { // Go back
                val f = target as ForgotPasswordFragment
                // Inside HomeActivity, the fragment is removed through that activity's own stack
                // method. In any other activity, the fragment manager's back stack is popped
                // instead.
                if (f.requireActivity() is HomeActivity) {
                    (f.requireActivity() as HomeActivity).popFragment(f)
                } else {
                    f.requireActivity().supportFragmentManager.popBackStack()
                }
            }

            6 -> { // Open the sign-in page and start the login service
                val f = target as GettingStartedFragment
                // Appends the device's ANDROID_ID as a query parameter. The base URL is joined
                // straight to "sign-in", so it has to end with a slash for the path to be well
                // formed.
                val androidId = Settings.Secure.getString(f.requireActivity().contentResolver, Settings.Secure.ANDROID_ID)
                val url = "${AppPrefs.appBaseUrl}" + "sign-in?deviceid=${androidId}"
                ConfigUtils.openUrl(f.requireContext(), url)
                // The cast requires the host activity to be AuthActivity. startForegroundService
                // exists only from API 26.
                val activity = f.requireActivity() as AuthActivity
                // Intent to start the service
                val serviceIntent = Intent(activity, LoginService::class.java)
                // Start the foreground service
                activity.startForegroundService(serviceIntent)
            }

            7 -> { // Save the chosen language and restart
                val f = target as LanguageSelectionFragment
                // Throws if no language has been selected. Only the part before the first hyphen
                // is stored as the code, so "pt-BR" becomes "pt" and "en" stays "en".
                val language = f.selectedLanguage!!
                f.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().apply {
                    val languageCode = language.code.split("-")[0]
                    putString("selected_language_code", languageCode)
                    apply()
                }
                // apply() updates the in-memory preferences at once, so the activity started below
                // already sees both new values even though the disk writes are asynchronous.
                f.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().apply {
                    putString("selected_language_name",language.name)
                    apply()
                }
                f.startActivity(Intent(f.requireContext(), AnimationActivity::class.java))
            }

            8 -> { // Let the user edit the email again
                val f = target as LoginFragment
                val binding = f.binding as LoginFormBinding
                // Returns the login form to its email-entry state. It hides the password step,
                // clears the verified flag, makes the email field editable and focused, and forces
                // the keyboard open.
                binding.passwordLayout.visibility = View.GONE
                binding.subtitleText.visibility = View.GONE
                f.isUserVerified = false
                val emailInput = binding.emailInput
                emailInput.isFocusable = true
                emailInput.isFocusableInTouchMode = true
                emailInput.isClickable = true
                emailInput.requestFocus()
                binding.labelText.visibility = View.GONE
                val inputMethodManager = f.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }

            9 -> { // Open the home screen
                val f = target as MyOrdersFragment
                // Replaces the orders screen with a new home screen.
                f.showFragment(HomeFragment())
            }

            10 -> { // Switch to list view (BlogListFragment2)
                // Unlike actions 3 and 4, this fragment type keeps its style in a field named
                // viewType, but it uses the same preference key.
                val f = target as BlogListFragment2
                f.viewType = "list"
                val prefs = f.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                prefs.edit().apply {
                    putString("blogViewType", f.viewType)
                    apply()
                }
                f.setupRecyclerView()
            }

            11 -> { // Apply the selected filters and go back
                val f = target as ProductFilterFragment
                // Each filter becomes a query fragment, with brackets and spaces stripped from its
                // value. Key "color" with value "[red, blue]" gives "&filter[color]=red,blue".
                // Fragments are appended to whatever searchText already holds.
                for ((key, rawValue) in f.filterViewModel.filterValues) {
                    var value = rawValue
                    val parameter = key
                    value = value.replace("[", "")
                    value = value.replace("]", "")
                    value = value.replace(" ", "")
                    f.searchText += "&filter[$parameter]=$value"
                }
                // Publishes the finished query string through selectedSort, then leaves the
                // screen.
                f.filterViewModel.selectedSort.value = f.searchText
                f.activity?.onBackPressedDispatcher?.onBackPressed()
            }

            12 -> { // redeem reward
                val f = target as RewardsFragment
                val binding = f.binding as RedeemRewardsBinding
                // The spinner is shown before validation, and none of the error branches here hide
                // it.
                binding.progressBar.visibility = View.VISIBLE

                val pointsValue = binding.etCoupon.text.toString()
                // TextUtils.isDigitsOnly returns true for an empty string, which is why emptiness
                // is checked separately inside this block.
                if (TextUtils.isDigitsOnly(pointsValue)) {
                    if (pointsValue.isNotEmpty()) {
                        try {
                            // toInt throws NumberFormatException for digit strings beyond the Int
                            // range, such as "99999999999". The catch below reports that as
                            // "Please enter a smaller number".
                            if (pointsValue.toInt() > f.availablePoints) {
                                var pointsLabel = "${
                                    f.resources.getString(R.string.cantEnter)
                                } ${f.availablePoints}"
                                // When a maximum cart discount is configured, the error message
                                // shows that limit converted to points instead of the raw balance.
                                // The discount is first rounded to two decimals, so 7.5 passes
                                // through "7.50".
                                val maxDiscount = f.rewardsData?.wc_points_rewards_cart_max_discount
                                if (maxDiscount != null) {
                                    val amount = maxDiscount.toFloat()
                                    val roundedAmount = String.format(Locale.ENGLISH, "%.2f", amount)
                                    val amountAsFloat = roundedAmount.toFloat()
                                    val formattedPoints = RewardsFragment.formatAmountAsPoints(
                                        amountAsFloat.toDouble(),

                                        f.rewardsData?.wc_points_rewards_redeem_points_ratio
                                    )
                                    pointsLabel = "${f.resources.getString(R.string.cantEnter)} $formattedPoints"
                                }
                                f.showError(pointsLabel)
                            } else if (pointsValue == "0") {
                                f.showError("Please enter your reward points")
                            } else if (pointsValue.toDouble() < f.pointsRatio) {
                                f.showError("You haven't met the minimum points to redeem")
                            } else {
                                // The input is disabled while the discount loads, so the value
                                // being redeemed cannot change.
                                f.loadEffectiveDiscount()
                                binding.etCoupon.isEnabled = false
                            }
                        } catch (e: NumberFormatException) {
                            f.showError("Please enter a smaller number")
                        }
                    } else {
                        f.showError("Please enter your reward points")
                    }
                } else {
                    f.showError("Please enter digits")
                }
            }

            13 -> { // ShippingDetailsFragment: nextButton
                // Delegates to the shipping form handler below, which casts the same target.
                validateAndSubmitShipping()
            }

            14 -> { // AMSConsentView
                val f = target as AMSConsentView
                // Moves on only if the consent view has a controller; with none, the click is
                // ignored.
                f.controller?.proceedToNextScreen()
            }

            15 -> { // AMSPostListView: switch to grid
                val f = target as AMSPostListView
                // Sets grid mode, swaps the two icons to show grid as selected (each only if
                // present), then redraws the list.
                f.isGridMode = true
                if(f.listIcon!=null)
                    f.listIcon?.setImageDrawable(f.loadDrawable(R.drawable.menu_list))
                if(f.gridIcon!=null)
                    f.gridIcon?.setImageDrawable(f.loadDrawable(R.drawable.menu_grid_select))
                Log.i("Base Library","Inside Grid")
                f.refreshList()
            }

            else -> { // AMSMyAppsView
                val f = target as AMSMyAppsView
                // Fallback for every unmatched id: it asks the apps view's listener, if any, to
                // hide the keyboard.
                f.appsListener?.hideKeyboard()
            }
        }
    }

    /**
     * Validates the shipping form and resolves a shipping address from the form, the user profile
     * or the saved billing. It then saves that address locally or sends it to the server.
     */
    private fun validateAndSubmitShipping() {
        val f = target as ShippingDetailsFragment
        val binding = f.binding as TextFormBinding
        // Clears old field errors before validating again.
        binding.fourthInputLayout.error = ""
        binding.fifthInputLayout.error = ""
        binding.thirdInputLayout.error = ""
        binding.firstInputLayout.error = ""
        binding.seventhInputLayout.error = ""
        binding.sixthInputLayout.error = ""
        binding.secondInputLayout.error = ""

        // Fields are only checked while the form container is visible. A hidden form, such as when
        // shipping reuses billing, counts as valid.
        val valid = if (binding.formContainer.visibility == View.VISIBLE) {
            when {
                // As with billing, the first failing check sets one error and stops.
                binding.fifthInput.text.isNullOrEmpty() -> {
                    binding.fourthInputLayout.setError(f.getString(R.string.first_name))
                    false
                }
                binding.sixthInput.text.isNullOrEmpty() -> {
                    binding.fifthInputLayout.setError(f.getString(R.string.last_name))
                    false
                }
                binding.firstDropdown.text.isNullOrEmpty() -> {
                    binding.thirdInputLayout.setError(f.getString(R.string.shipping_country))
                    false
                }
                binding.firstInput.text.isNullOrEmpty() -> {
                    binding.firstInputLayout.setError(f.getString(R.string.enter_shipping_address))
                    false
                }
                binding.thirdInput.text.isNullOrEmpty() -> {
                    binding.secondInputLayout.setError(f.getString(R.string.shipping_city))
                    false
                }
                binding.secondDropdown.text.isNullOrEmpty() -> {
                    binding.seventhInputLayout.setError(f.getString(R.string.shipping_state))
                    false
                }
                binding.seventhInput.text.isNullOrEmpty() -> {
                    binding.sixthInputLayout.setError(f.getString(R.string.billing_zipcode))
                    false
                }
                else -> true
            }
        } else {
            true
        }

        if (valid) {
            // Picks the address source. The form is used when shipping differs from billing. The
            // profile's billing is used for a signed-in user not coming from the cart. Otherwise
            // the locally saved billing is used. f.shipping is not cleared first, so if the chosen
            // source is missing, any value from an earlier click remains.
            if (f.isShipDiffAddress) {
                // Resolves country and state names to codes, keeping the raw text when there is no
                // match, in the same way as the billing branch.
                var country: String = binding.firstDropdown.text.toString()
                val countries = f.mainCountriesList.filter {
                    it.name.equals(country, ignoreCase = true)
                }
                var state: String = binding.secondDropdown.text.toString()
                if (countries.isNotEmpty()) {
                    val country1 = countries.first()
                    country = country1.code
                    val states = country1.states.filter {
                        it.name.equals(state, ignoreCase = true)
                    }
                    if (states.isNotEmpty())
                        state = states.first().code
                }
                
                f.shipping = Shipping(
                    binding.firstInput.text.toString(),
                    binding.secondInput.text.toString(),
                    binding.thirdInput.text.toString(),
                    binding.fourthInput.text.toString(),
                    country,
                    binding.fifthInput.text.toString(),
                    binding.sixthInput.text.toString(),
                    binding.seventhInput.text.toString(),
                    state
                )
            } else if (f.loginData != null && !f.fromCartScreen) {
                if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                val userProfile = AppDataStore.getUserProfile(f.requireContext())
                val billing = userProfile?.billing
                if (billing != null) {
                    // Copies the profile's billing fields into a new shipping record, field by
                    // field.
                    f.shipping = Shipping(
                        billing.address_1,
                        billing.address_2,
                        billing.city,
                        billing.company,
                        billing.country,
                        billing.first_name,
                        billing.last_name,
                        billing.postcode,
                        billing.state
                    )
                }
            } else {
                if (AppDataStore.instance == null) AppDataStore.instance = AppDataStore()
                val billing = AppDataStore.getBilling(f.requireContext())
                if (billing != null) {
                    f.shipping = Shipping(
                        billing.address_1,
                        billing.address_2,
                        billing.city,
                        billing.company,
                        billing.country,
                        billing.first_name,
                        billing.last_name,
                        billing.postcode,
                        billing.state
                    )
                }
            }
            // A null result means no source gave an address, and the user sees a generic error
            // toast.
            if (f.shipping != null) {
                val details =
                    f.shipping!!
                val tag = ShippingDetailsFragment::class.java.name
                Logger2.log(tag, "shipping details are --------------- $details")
                // From the cart, the address is saved locally and the summary screen opens.
                // Otherwise it is sent to the server only when login data exists; if there is
                // none, nothing further happens.
                if (f.fromCartScreen) {
                    if (AppDataStore.instance == null) {
                        AppDataStore.instance = AppDataStore()
                    }
                    AppDataStore.saveShipping(f.requireContext(), details)
                    val fragment = AddressFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("from_cart_screen", f.fromCartScreen)
                        }
                    }
                    f.showFragment(fragment)
                } else {
                    if (f.loginData != null) {
                        binding.loadingBar.visibility = View.VISIBLE
                        val accountViewModel = f.viewModel as ShippingViewModel
                        // Both the config lookup and the cast to ShippingViewModel must succeed. A
                        // missing endpoint makes url!! throw.
                        val url = f.defaultData?.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
                        val headers = "${f.loginData?.token_type} ${f.loginData?.access_token}"
                        val params = HashMap<String, Any?>()
                        params["shipping"] = details
                        accountViewModel.updateShipping(url!!, headers, params)

                    }
                }
            } else {
                f.getString(R.string.some_error_occured).let { AppUtils.showToast(f, it) }

            }
        }
    }
}
