/*
 * Shows a list of apps and lets the user open one, log out, or restore a saved session, and every
 * path ends by starting MainActivity. onViewCreated registers this fragment as the callback target
 * for both the view model and the apps view. It then streams the view model's logoutState into the
 * list adapter and watches logoutResult so that a successful result runs logout(). Logout clears
 * tokens from AppPrefs and shared preferences and writes "0" client credentials before restarting
 * MainActivity in a fresh task. Search text is kept in viewModel.appKey, and hiding the keyboard
 * resets it to empty.
 */
package app.checkout

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.melririo.android.R
import app.melririo.android.ui.activities.MainActivity
import app.base.BaseFragment
import app.base.BaseRepository
import com.appmysite.baselibrary.myapp.AMSMyAppsView
import app.config.ApiConfig
import app.databinding.MyAppsBinding
import app.util.ServiceLocator
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch
import app.listener.AllAppsStatusListener
import logging.Logger2
import myapps.AppModel
import myapps.MyAppsViewListener
import app.data.ApiResult
import app.data.ApiService
import prefs.AppPrefs
import app.repository.MyAppsRepository
import app.util.ConfigUtils
import app.viewmodel.MyAppsViewModel

/**
 * Implements both listener interfaces so that callbacks from the view model and from the apps view
 * all arrive in this fragment.
 */
class MyAppsFragment : BaseFragment<MyAppsViewModel, MyAppsBinding, BaseRepository>(),
    AllAppsStatusListener, MyAppsViewListener {

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before any observing starts, so the view model already has somewhere to send
        // callbacks such as failures.
        viewModel.listener = this
        binding.myAppsView.setListener(this)
        setupListView()
        // The observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed; results other than Success are ignored.
        viewModel.logoutResult.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    logout()
                }
                else -> {}
            }

        })
    }

    /**
     * Stores the in-memory AppPrefs credentials only when both the stored client id and secret are
     * empty or "0", then always launches MainActivity.
     */
    fun restoreSession() {
        val savedClientId = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).getString("client_id", "").toString()
        // Fall back to the in-memory credentials only when none are stored
        if (savedClientId == "0" || savedClientId.isEmpty()) {
            val savedClientSecret = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("client_secret", "").toString()
            // For example, a client_id of "0" with a client_secret of "" saves the AppPrefs pair,
            // while a stored secret of "xyz" leaves the preferences untouched.
            if (savedClientSecret == "0" || savedClientSecret.isEmpty()) {
                ConfigUtils.saveClientCredentials(
                    requireContext(),
                    AppPrefs.amsClientId, AppPrefs.amsClientSecret, ""
                )
            }
        }

        val intent = Intent(context, MainActivity::class.java)
        startActivity(intent)
    }

    override fun onFailure() {
        Logger2.log(this.javaClass.name, "-------------inside on login error------------------")
        // A failure goes through the same logout path as a successful logout result.
        logout()
    }

    /**
     * The keyboard is dismissed only while both a view and an activity exist, but appKey is
     * cleared either way.
     */
    override fun hideKeyboard() {
        view?.let { currentView ->
            activity?.let {
                val imm: InputMethodManager =
                    it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }
        viewModel.appKey = ""
    }

    override fun onQueryChanged(text: String) {
        // The query is stored before the keyboard is hidden, so appKey holds the latest text even
        // when the fragment is detached.
        viewModel.appKey = text
        view?.let { currentView ->
            activity?.let {
                val imm: InputMethodManager =
                    it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }
    }


    /**
     * Submitted text is ignored; only onQueryChanged updates appKey.
     */
    override fun onTextSubmitted(text: String?) {
    }

    override fun openWebsite() {
        ConfigUtils.openUrl(requireContext(), "https://app.appmysite.com/")
    }

    override fun getViewModelClass(): Class<MyAppsViewModel> = MyAppsViewModel::class.java

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): MyAppsBinding {
        // Builds the binding by hand and fails with a NullPointerException that names the missing
        // child's resource. The cast assumes that the layout root is a ConstraintLayout.
        val view = inflater.inflate(R.layout.fragment_my_apps, container, false)
        val myAppsView = ViewBindings.findChildViewById<AMSMyAppsView>(view, R.id.ams_my_app)
        if (myAppsView == null) {
            val resourceName = view.resources.getResourceName(R.id.ams_my_app)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return MyAppsBinding(view as ConstraintLayout, myAppsView)
    }

    /**
     * Despite its name, this returns the repository, wired to the ApiService that the service
     * locator resolves for the admin API URL.
     */
    override fun createViewModelFactory(): BaseRepository = MyAppsRepository(
        ServiceLocator.get(ApiService::class.java, ApiConfig.adminApiUrl) as ApiService
    )

    /**
     * Feeds the same logoutState stream into the grid adapter; onViewCreated calls only
     * setupListView.
     */
    override fun setupGridView() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.logoutState.collect { appStatusData ->
                binding.myAppsView.getMainGridAdapter().submitData(appStatusData)
            }
        }
    }

    override fun setupListView() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each logoutState emission is passed to the list adapter; collection lasts until
            // the view lifecycle's scope is cancelled.
            viewModel.logoutState.collect { appStatusData ->
                binding.myAppsView.getMainListAdapter().submitData(appStatusData)
            }
        }
    }

    /**
     * Clears the in-memory tokens first, then removes auth_cookies and admin_token from
     * preferences. It stores "0" credentials, which restoreSession treats as absent.
     */
    fun logout() {
        Logger2.log(MyAppsFragment::class.java.name, "Inside logout success")
        AppPrefs.adminToken = ""
        AppPrefs.amsClientId = ""
        AppPrefs.amsClientSecret = ""
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().remove("auth_cookies").apply()
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().remove("admin_token").apply()
        context?.let {
            ConfigUtils.saveClientCredentials(it, "0", "0", "")
        }
        val intent = Intent(requireContext(), MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK starts MainActivity on an empty task, and finish()
        // also closes the current activity.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        requireActivity().finish()
    }

    override fun startLogout() {
        // Runs in viewModelScope, so the request is not cancelled with the fragment's view; the
        // outcome comes back through the logoutResult observer.
        viewModel.viewModelScope.launch {
            viewModel.logout()
        }
    }

    override fun openItem(amsItem: AppModel) {
        // Each !! throws if that field is null, before anything is saved; the app's adminToken is
        // passed as MergeAppName.
        ConfigUtils.saveClientCredentials(
            requireContext(),
            client_id = amsItem.clientId!!,
            client_secret = amsItem.clientSecret!!,
            MergeAppName = amsItem.adminToken!!
        )
        val intent = Intent(getContext(), MainActivity::class.java)
        requireContext().startActivity(intent)
    }

    companion object {
        const val zero = 0
    }
}
