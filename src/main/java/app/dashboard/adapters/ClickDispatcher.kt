/*
 * Serves as one View.OnClickListener for many screens and widgets. The integer clickType picks one
 * branch, and target is cast to the type that branch expects, so a mismatched pair throws
 * ClassCastException on click. Branches 0 through 17 each act on their target and return, and any
 * other value falls through to clearing an AMSTitleBar search field. Most branches either navigate
 * with showFragment or popFragment, check form fields before calling a ProfileViewModel, or store
 * a choice in the CMS_SHARED_PREFERENCES file.
 */
package app.dashboard.adapters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.melririo.android.R
import app.melririo.android.ui.activities.HomeActivity
import app.databinding.ChangePasswordBinding
import app.databinding.FormWithButtonBinding
import app.databinding.LoginFormBinding2
import app.databinding.PaymentBinding
import app.checkout.AddressFragment
import app.checkout.ShippingDetailsFragment
import app.checkout.CartFragment
import app.checkout.RewardsFragment
import app.checkout.ChangePasswordFragment
import app.checkout.CheckoutFieldEditorFragment
import app.checkout.PaymentMethodFragment
import app.checkout.PaymentsFragment
import app.checkout.BlogListFragment
import app.checkout.BlogListFragment2
import app.checkout.EditProfileFragment
import app.checkout.LoginFragment
import app.checkout.ProductDetailFragment
import app.checkout.ProductReviewsFragment
import app.checkout.NewReviewFragment
import app.checkout.HomeFragment
import app.checkout.TransactionFragment
import app.checkout.LanguageSelectionFragment
import app.checkout.GalleryFragment
import app.data.AppDataStore
import androidx.appcompat.content.res.AppCompatResources
import app.viewmodel.ProfileViewModel
import com.appmysite.baselibrary.consentview.AMSConsentView
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.appmysite.baselibrary.mergeapp.AMSMergeAppView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson

// Click listener shared by several screens; clickType selects the action performed on target
class ClickDispatcher(
    private val clickType: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(it: View) {
        // Type 0 comes from FilterAdapter rows, with the row's holder as target.
        if (clickType == 0) {
            with(target as FilterAdapter.FilterViewHolder) {
                // Clicks the radio button so a tap anywhere on the row acts on it, its own click
                // listener recording the term.
                radioButton.performClick()
            }
            return
        }
        if (clickType == 1) {
            // Type 1 opens shipping details and passes the address screen's fromCartScreen flag
            // under from_cart_screen.
            with(target as AddressFragment) {
                showFragment(ShippingDetailsFragment().apply {
                    arguments=Bundle().apply {
                        putBoolean("from_cart_screen", fromCartScreen)
                    }
                })
            }
            return
        }
        if (clickType == 2) {
            with(target as CartFragment) {
                // Type 2 opens rewards only when the stored isLoggedIn is true; if the flag was
                // never written it reads false and the tap does nothing.
                val sharedPreferences=requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES",Context.MODE_PRIVATE)
                val isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false)
                if(isLoggedIn) showFragment(RewardsFragment())
            }
            return
        }
        if (clickType == 3) {
            with(target as ChangePasswordFragment) {
                with(binding as ChangePasswordBinding) {
                    // Errors are cleared first so that a message from an earlier tap does not stay
                    // once its field is fixed.
                    tilOldPassword.error=""
                    tilNewPassword.error=""
                    tilConfirmPassword.error=""

                    // Validate the password fields
                    val isPasswordValid = run {
                        // The checks run in order and stop at the first failure, and only that
                        // field gets an error: empty old, empty new, empty confirm, mismatch, then
                        // length. For example, if new and confirm are both abc, they pass the
                        // match check and fail with the length message formatted with 8.
                        if (etOldPassword.text.toString().length == 0) {
                            tilOldPassword.error = getString(R.string.enteroldPass)
                            return@run false
                        } else if(etNewPassword.text.toString().length == 0){
                            tilNewPassword.error = getString(R.string.enter_your_password)
                            return@run false
                        } else if (etConfirmPassword.text.toString().length == 0) {
                            tilConfirmPassword.error = getString(R.string.re_enter_password)
                            return@run false
                        } else if (etNewPassword.text.toString() != etConfirmPassword.text.toString()) {
                            tilConfirmPassword.error = getString(R.string.did_not_match)
                            return@run false
                        } else if (etNewPassword.text.toString().length < 8) {
                            tilNewPassword.error = requireContext().getString(R.string.invalid_password_length, 8)
                            return@run false
                        } else true
                    }

                    if (isPasswordValid) {
                        // With no loginData, nothing is sent and the progress bar stays hidden.
                        loginData?.let {
                            progressBar.visibility = View.VISIBLE

                            val profileViewModel = viewModel as ProfileViewModel
                            // The !! operators throw NullPointerException when defaultData or any
                            // link of the URL chain is null.
                            val apiUrl = defaultData!!.api_version_info?.api_ams_wc_post_user_profile_change_password?.apiUrl!!
                            // Joins the token type and the access token with one space, for
                            // example Bearer followed by the token.
                            val token = it.token_type + " " + it.access_token
                            val params = HashMap<String, String>().apply {
                                put("old_password",etOldPassword.text.toString())
                                put("new_password",etNewPassword.text.toString())
                                put("confirm_password",etConfirmPassword.text.toString())
                            }
                            profileViewModel.changePassword(apiUrl, token, params)
                        }
                    }
                }
            }
            return
        }
        if (clickType == 4) {
            with(target as CheckoutFieldEditorFragment) {
                with(binding as FormWithButtonBinding) {
                    // Type 4 plays the tap animation on every click, then flips
                    // updateAccountChecked and shows the matching unchecked or tick icon.
                    val  myAnim: Animation = AnimationUtils.loadAnimation(requireContext(), R.anim.view_tap)
                    firstIcon.startAnimation(myAnim)

                    if (updateAccountChecked) {
                        updateAccountChecked = false
                        firstIcon.setImageDrawable(AppCompatResources.getDrawable(
requireContext(), R.drawable.unchecked))
                    } else {
                        updateAccountChecked = true
                        firstIcon.setImageDrawable(AppCompatResources.getDrawable(
requireContext(), R.drawable.ic_tick))
                    }
                }
            }
            return
        }
        if (clickType == 5) {
            with(target as BlogListFragment) {
                // Type 5 saves the list style under blogViewType so the choice is kept, then
                // rebuilds the list with setupRecyclerView.
                viewStyle = "list"
                val editor = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                editor.putString("blogViewType", viewStyle)
                editor.apply()
                setupRecyclerView()
            }
            return
        }
        if (clickType == 6) {
            with(target as BlogListFragment) {
                // Type 6 runs the same steps as type 5 and also sets the list style.
                viewStyle = "list"
                val editor = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                editor.putString("blogViewType", viewStyle)
                editor.apply()
                setupRecyclerView()
            }
            return
        }
        if (clickType == 7) {
            with(target as EditProfileFragment) {
                with(binding as LoginFormBinding2) {
                    // Type 7 edits the profile: secondInput holds the first name and thirdInput
                    // the last name, and their errors show on firstInputLayout and
                    // secondInputLayout.
                    firstInputLayout.error = ""
                    secondInputLayout.error = ""

                    val isPasswordValid = run {
                        // Only the first empty field is flagged; the last name is checked only
                        // when a first name is present.
                        if (secondInput.text.isNullOrEmpty()) {
                            firstInputLayout.error = getString(R.string.first_name)
                            return@run false
                        } else {
                            if (thirdInput.text.isNullOrEmpty()) {
                                secondInputLayout.error = getString(R.string.last_name)
                                return@run false
                            }
                        }
                        true
                    }

                    if (isPasswordValid) {
                        loadingBar.visibility = View.VISIBLE
                        loginData.apply {
                            val profileViewModel = viewModel as ProfileViewModel
                            // The request goes to the api_ams_wc_get_user_profile URL with
                            // first_name and last_name as its parameters.
                            val apiUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
                            val token = token_type + " " + access_token
                            val params = HashMap<String,Any?>().apply {
                                put("first_name",secondInput.text.toString())
                                put("last_name",thirdInput.text.toString())
                            }
                            profileViewModel.editProfile(apiUrl, token, params)
                        }
                    }
                }
            }
            return
        }
        if (clickType == 8) {
            // Type 8 updates the bottom bar's visibility before the gallery fragment is popped.
            with(target as GalleryFragment) {
                (requireActivity() as HomeActivity).updateBottomBarVisibility()
                (requireActivity() as HomeActivity).popFragment(this@with)
            }
            return
        }
        if (clickType == 9) {
            // Type 9 closes the language selection bottom sheet.
            with(target as LanguageSelectionFragment) {
                bottomSheetDialog.dismiss()
            }
            return
        }
        if (clickType == 10) {
            with(target as LoginFragment) {
                // Type 10: after a login started at app launch, HomeActivity starts with NEW_TASK
                // and CLEAR_TASK, which clears the existing task so Back cannot return to login.
                // Otherwise the login fragment is just popped.
                if (isHomeLaunched) {
                    val context = requireActivity()
                    val intent = Intent(context, HomeActivity::class.java)
                        .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK }
                    context.startActivity(intent)
                } else {
                    (requireActivity() as HomeActivity).popFragment(this@with)
                }
            }
            return
        }
        if (clickType == 11) {
            with(target as PaymentMethodFragment) {
                // Type 11 plays the error animation on the error view when no payment method is
                // chosen, and stays on this screen.
                if (selectedMethod == null) {
                    val myAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.error_animation)
                    (binding as PaymentBinding).errorView.startAnimation(myAnim)
                } else {
                    // Creates the AppDataStore singleton if it does not exist yet.
                    if (AppDataStore.instance == null) {
                        AppDataStore.instance = AppDataStore()
                    }
                    AppDataStore.instance!!
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .edit().apply {
                            // The chosen method is stored as JSON under payment_method_response;
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background.
                            putString("payment_method_response", Gson().toJson(selectedMethod!!))
                            apply()
                        }
                    showFragment(PaymentsFragment())
                }
            }
            return
        }
        if (clickType == 12) {
            with(target as ProductDetailFragment) {
                // Types 12 to 14 only navigate: product detail to cart, reviews to new review, and
                // transaction to home.
                showFragment(CartFragment())
            }
            return
        }
        if (clickType == 13) {
            with(target as ProductReviewsFragment) {
                showFragment(NewReviewFragment())
            }
            return
        }
        if (clickType == 14) {
            with(target as TransactionFragment) {
                showFragment(HomeFragment())
            }
            return
        }
        if (clickType == 15) {
            with(target as AMSConsentView) {
                // Type 15 asks the consent view's controller to exit the app; with no controller,
                // nothing happens.
                controller?.exitApp()
            }
            return
        }
        if (clickType == 16) {
            with(target as AMSPostListView) {
                c(false)
            }
            return
        }
        if (clickType == 17) {
            with(target as AMSMergeAppView) {
                // Type 17 reports the selected site only when both a selection and a listener
                // exist.
                selectedSite?.let {
                    listener?.onSiteSelected(it)
                }
            }
            return
        }
        // Every clickType not handled above, including negatives and values over 17, lands here
        // and clears the title bar's search text.
        with(target as AMSTitleBar) {
            searchField.text?.clear()
        }
    }
}
