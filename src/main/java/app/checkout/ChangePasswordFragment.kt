/*
 * Builds the change-password screen by inflating its layout by hand into a ChangePasswordBinding,
 * pointing the title bar at this fragment and sending save clicks through a ClickDispatcher. It
 * also observes the view model's changePasswordResult. In onViewCreated, the cached default data
 * and login data are read from AppDataStore into the public fields before any listener or observer
 * is attached. The ProfileViewModel class and the ProfileRepository come from the overrides below,
 * and the inherited binding and viewModel are used once the view exists.
 */
package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseFragment
import app.base.BaseRepository
import app.util.ServiceLocator
import androidx.viewbinding.ViewBindings
import app.dashboard.adapters.ClickDispatcher
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.ChangePasswordBinding
import app.listeners.TitleBarListener
import app.repository.ProfileRepository
import app.melririo.android.R
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.login.LoginData
import app.viewmodel.ProfileViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ChangePasswordFragment : BaseFragment<ProfileViewModel, ChangePasswordBinding, ProfileRepository>(), TitleBarListener {

    var defaultData: DefaultData? = null
    var loginData: LoginData? = null

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ChangePasswordBinding {
        // attachToRoot is false, so the inflated root is not added to container here, and view is
        // the layout's own root.
        val view = inflater.inflate(R.layout.fragment_change_password, container, false)
        // id always names the view being looked up next, so when a lookup returns null it still
        // holds that view's ID for the error message below.
        var id = R.id.ams_title_bar
        val amsTitleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.ams_title_bar)
        if (amsTitleBar != null) {
            id = R.id.btn_save
            val btnSave = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_save)
            if (btnSave != null) {
                id = R.id.et_confirm_password
                val etConfirmPassword = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_confirm_password)
                if (etConfirmPassword != null) {
                    id = R.id.et_new_password
                    val etNewPassword = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_new_password)
                    if (etNewPassword != null) {
                        id = R.id.et_old_password
                        val etOldPassword = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_old_password)
                        if (etOldPassword != null) {
                            id = R.id.progress_bar
                            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                            if (progressBar != null) {
                                id = R.id.til_confirm_password
                                val tilConfirmPassword =
                                    ViewBindings.findChildViewById<TextInputLayout>(view, R.id.til_confirm_password)
                                if (tilConfirmPassword != null) {
                                    id = R.id.til_new_password
                                    val tilNewPassword =
                                        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.til_new_password)
                                    if (tilNewPassword != null) {
                                        id = R.id.til_old_password
                                        val tilOldPassword =
                                            ViewBindings.findChildViewById<TextInputLayout>(view, R.id.til_old_password)
                                        if (tilOldPassword != null) {
                                            // The root is cast to ConstraintLayout, so a layout
                                            // with any other root type fails here with
                                            // ClassCastException instead of the missing-view
                                            // error.
                                            return ChangePasswordBinding(
                                                view as ConstraintLayout, amsTitleBar, btnSave, etConfirmPassword,
                                                etNewPassword, etOldPassword, progressBar, tilConfirmPassword,
                                                tilNewPassword, tilOldPassword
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
        // This is reached only when a lookup failed. For example, if btn_save is absent, id is
        // R.id.btn_save and the message ends with that view's full package:type/entry resource
        // name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Despite the name, this returns the repository, built around the ApiService held by
     * ServiceLocator. The cast throws if the locator returns null or an object of another type.
     */
    override fun createViewModelFactory(): ProfileRepository {
        return ProfileRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The shared AppDataStore instance is created if absent before each read, and both getters
        // are then called with this fragment's context.
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        defaultData = AppDataStore.getDefaultData(requireContext())
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        loginData = AppDataStore.getLoginData(requireContext())

        // The title bar gets its heading, reports its events to this fragment and shows a back
        // button.
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.change_password))
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)

        binding.btnSave.setOnClickListener(ClickDispatcher(3, this))

        // The observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
        // and is not stacked when the view is recreated.
        viewModel.changePasswordResult.observe(viewLifecycleOwner, ChangePasswordObserver(this))
    }

    /**
     * Left-button presses are passed with this fragment to setTitleBarButton.
     */
    override fun onTitleBarLeftClick(b: AMSTitleBar.LeftButton) {
        setTitleBarButton(b, this)
    }

    /**
     * The other title bar callbacks are empty, so text, right-button, search and title events have
     * no effect on this screen.
     */
    override fun onTitleBarTextChanged(s: String) {}
    override fun onTitleBarRightClick(b: AMSTitleBar.RightButton) {}
    override fun onTitleBarSearchClick() {}
    override fun onTitleBarTitleClick() {}
}
