/*
 * Handles clicks on a LoginFragment's screen in a mode fixed at construction. Mode 0 opens the
 * forgot-password screen; any other mode hides the keyboard, clears old errors and validates the
 * email. A valid email then follows the fragment's state: an unverified user is sent to
 * verification, a verified user in new-password mode is registered, and otherwise the user is
 * authenticated. Each request shows the progress bar and takes its endpoint from the fragment's
 * default data.
 */
package app.checkout

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.melririo.android.R
import app.melririo.android.ui.activities.HomeActivity
import app.util.ConfigUtils

class LoginClickListener(val fragment: LoginFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every mode other than MODE_FORGOT_PASSWORD, not one specific value, runs the login
        // branch.
        when (mode) {
            MODE_FORGOT_PASSWORD -> {
                hideKeyboard()
                val forgotPasswordFragment = ForgotPasswordFragment()
                // Inside HomeActivity the fragment's own showFragment is used; any other host gets
                // a manual transaction on R.id.container.
                if (fragment.requireActivity() is HomeActivity) {
                    fragment.showFragment(forgotPasswordFragment)
                } else {
                    val fragmentManager = fragment.requireActivity().supportFragmentManager
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.add(R.id.container, forgotPasswordFragment)
                    // The back stack entry lets Back remove the forgot-password fragment again.
                    fragmentTransaction.addToBackStack(null)
                    fragmentTransaction.commit()
                }
            }

            else -> {
                hideKeyboard()
                val binding = fragment.binding

                // Errors are reset first so only the message from the current check stays shown.
                binding.emailLayout.error = ""
                binding.passwordLayout.error = ""

                if (binding.emailInput.text.toString().isEmpty()) {
                    binding.emailLayout.error = fragment.getString(R.string._email_empty)
                } else if (!ConfigUtils.isValidEmail(binding.emailInput.text.toString())) {
                    binding.emailLayout.error = fragment.getString(R.string.valid_email)
                } else if (fragment.isUserVerified) {
                    if (binding.passwordInput.text.toString().isEmpty()) {
                        binding.passwordLayout.error = fragment.getString(R.string.empty_password)
                    } else if (fragment.isNewPasswordMode) {
                        binding.progressBar.visibility = View.VISIBLE
                        // The endpoint URL uses !!, so missing register settings throw
                        // NullPointerException instead of sending a request.
                        fragment.viewModel.registerUser(fragment.defaultData.api_version_info?.api_ams_wc_register?.apiUrl!!,
                            binding.emailInput.text.toString(),
                            binding.passwordInput.text.toString())
                    } else {
                        binding.progressBar.visibility = View.VISIBLE
                        fragment.viewModel.authenticate(fragment.defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!,
                            HashMap<String,String>().apply {
                                this.put("username",binding.emailInput.text.toString())
                                this.put("password",binding.passwordInput.text.toString())
                                this.put("login_type","0")
                                // Social token and id keys are sent as empty strings alongside the
                                // fixed login_type value.
                                this.put("social_access_token","")
                                this.put("social_id","")
                            })
                    }
                } else {
                    binding.progressBar.visibility = View.VISIBLE
                    fragment.viewModel.verifyUser(fragment.defaultData.api_version_info?.api_ams_wc_verify_user?.apiUrl!!,binding.emailInput.text.toString())
                }
            }
        }
    }

    // Hides the soft keyboard while the fragment has a view and is attached to an activity.
    private fun hideKeyboard() {
        val currentView = fragment.view
        if (currentView != null) {
            val activity = fragment.activity
            if (activity != null) {
                val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }
    }

    /**
     * Only the forgot-password mode is named; callers pass 0 for it and any other value for login.
     */
    companion object {

        private const val MODE_FORGOT_PASSWORD = 0
    }
}
