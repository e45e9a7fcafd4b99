/*
 * Shows a profile edit form prefilled from the fragment's arguments and sends the edited first
 * name, last name and email to the profile endpoint when save is tapped. The binding is built by
 * hand from the inflated layout, and onViewCreated loads default and login data from AppDataStore
 * before wiring the title bar, the save button and the result observer. A save click shows the
 * progress bar and calls the view model's editProfile. The editProfileResult observer hides the
 * bar again; on success it stores the returned profile as JSON, sets the shared dirty flag and
 * pops this fragment, while on error it only shows a toast.
 */
package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.base.BaseRepository
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.LoginFormBinding2
import app.repository.ProfileRepository
import app.viewmodel.ProfileViewModel
import app.viewmodel.StatusFlagsViewModel
import app.melririo.android.R
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.login.LoginData
import app.melririo.android.ui.activities.HomeActivity
import app.listeners.TitleBarListener
import app.toast.ToastUtils
import app.util.ServiceLocator
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

class EditProfileFragment : BaseFragment<ProfileViewModel, LoginFormBinding2, ProfileRepository>(), TitleBarListener {

    private val statusFlagsViewModel by activityViewModels<StatusFlagsViewModel>()

    lateinit var defaultData: DefaultData
    lateinit var loginData: LoginData

    /**
     * Looks up each required child in a fixed order and sets id before each lookup, so the id of
     * the first missing view is the one reported; the binding is built only when every lookup
     * succeeds.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LoginFormBinding2 {
        val view = inflater.inflate(R.layout.fragment_edit_profile, container, false)
        // id of the view being looked up, reported when it is missing
        var id = R.id.ams_title_bar
        val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.ams_title_bar)
        if (titleBar != null) {
            id = R.id.btn_save
            val saveButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_save)
            if (saveButton != null) {
                id = R.id.et_email
                val emailInput = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_email)
                if (emailInput != null) {
                    id = R.id.et_first_name
                    val firstNameInput =
                        ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_first_name)
                    if (firstNameInput != null) {
                        id = R.id.et_last_name
                        val lastNameInput =
                            ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_last_name)
                        if (lastNameInput != null) {
                            id = R.id.progress_bar
                            val progressBar =
                                ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                            if (progressBar != null) {
                                id = R.id.til_email_name
                                // The email layout must be present, but it is not passed to the
                                // binding.
                                if (ViewBindings.findChildViewById<TextInputLayout>(view, R.id.til_email_name)
                                    != null
                                ) {
                                    id = R.id.til_first_name
                                    val firstNameLayout =
                                        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.til_first_name)
                                    if (firstNameLayout != null) {
                                        id = R.id.til_last_name
                                        val lastNameLayout =
                                            ViewBindings.findChildViewById<TextInputLayout>(view, R.id.til_last_name)
                                        if (lastNameLayout != null) {
                                            // The root of the inflated layout must be a
                                            // ConstraintLayout, or this cast throws.
                                            return LoginFormBinding2(
                                                view as ConstraintLayout, titleBar, saveButton, emailInput,
                                                firstNameInput, lastNameInput, progressBar, firstNameLayout,
                                                lastNameLayout
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails; for example, if et_email is absent, id was set to
        // R.id.et_email just before that lookup, so its resource name appears in the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    /**
     * Returns a ProfileRepository over the ApiService taken from ServiceLocator, matching
     * BaseFragment's third type argument.
     */
    override fun createViewModelFactory(): ProfileRepository {
        return ProfileRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        // A missing bundle or key falls back to an empty string, so that field starts blank.
        val firstName = arguments?.getString("first_name") ?: ""
        val lastName = arguments?.getString("last_name") ?: ""
        val email = arguments?.getString("email", "") ?: ""

        // Creates the shared store on first use; the same check is repeated before each
        // AppDataStore read in this class.
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        AppDataStore.instance!!
        defaultData = AppDataStore.getDefaultData(requireContext())
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        AppDataStore.instance!!
        // Stored login data must exist here, because a null result throws at the !!.
        loginData = AppDataStore.getLoginData(requireContext())!!

        (binding as LoginFormBinding2).titleBar.setTitleBarHeading(getString(R.string.my_profle))
        (binding as LoginFormBinding2).titleBar.setTitleBarListener(this)
        (binding as LoginFormBinding2).titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        (binding as LoginFormBinding2).actionButton.setOnClickListener {
            val formBinding = binding as LoginFormBinding2
            // The progress bar stays visible until the result observer hides it.
            formBinding.loadingBar.isVisible = true
            val params = hashMapOf<String, Any?>()
            // secondInput holds the first name, thirdInput the last name and firstInput the email,
            // matching the setText calls below; a null text becomes an empty string.
            val firstNameValue = formBinding.secondInput.text?.toString().orEmpty()
            val lastNameValue = formBinding.thirdInput.text?.toString().orEmpty()
            val emailValue = formBinding.firstInput.text?.toString().orEmpty()
            // The keys are the same names used for the fragment arguments, and empty values are
            // still sent.
            params["first_name"] = firstNameValue
            params["last_name"] = lastNameValue
            params["email"] = emailValue
            (viewModel as ProfileViewModel).editProfile(defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!, "${loginData.token_type} ${loginData.access_token}", params)
        }

        (binding as LoginFormBinding2).secondInput.setText(firstName)
        (binding as LoginFormBinding2).thirdInput.setText(lastName)
        (binding as LoginFormBinding2).firstInput.setText(email)

        (viewModel as ProfileViewModel).editProfileResult.observe(
            viewLifecycleOwner
        ) {
            // Null results are ignored and leave the progress bar as it is.
            if (it != null) {
                (binding as LoginFormBinding2).loadingBar.isGone = true
                // Result kinds other than Success and Error reach the empty branch and show
                // nothing.
                when (it) {
                    is ApiResult.Success -> {
                        val successMessage = getString(R.string.profile_update_success)
                        ToastUtils.makeText(
                            requireContext(),
                            successMessage,
                            Toast.LENGTH_LONG
                        ).show()

                        if (AppDataStore.instance == null) {
                            AppDataStore.instance = AppDataStore()
                        }
                        AppDataStore.instance!!
                        // Serializes the response value with Gson and saves the JSON as the user
                        // profile.
                        val profileJson = Gson().toJson(it.value)
                        AppDataStore.saveUserProfile(requireContext(), profileJson)
                        // Set before popping, so that observers of this activity-scoped flag can
                        // see that the profile changed.
                        statusFlagsViewModel.isDirty.value = true
                        (requireActivity() as HomeActivity).popFragment(this)
                    }

                    is ApiResult.Error -> {
                        // Shows the error body's message; the progress bar was already hidden
                        // above.
                        ToastUtils.makeText(
                            requireContext(),
                            it.errorBody?.message.toString()
                        ).show()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Passes the back button type and this fragment to BaseFragment's setTitleBarButton; the other
     * title bar callbacks do nothing.
     */
    override fun onTitleBarLeftClick(buttonType: AMSTitleBar.LeftButton) {
        setTitleBarButton(
            buttonType,
            this
        )
    }

    override fun onTitleBarRightClick(iconType: AMSTitleBar.RightButton) {
    }

    override fun onTitleBarTextChanged(text: String) {
    }

    override fun onTitleBarTitleClick() {
    }

    override fun onTitleBarSearchClick() {
    }
}
