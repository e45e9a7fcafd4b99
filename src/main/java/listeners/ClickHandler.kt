/*
 * Dispatches one click to one of several screen actions. The integer kind, fixed at construction,
 * selects a branch, and that branch casts target to the type it expects, so kind and target must
 * match or the cast throws ClassCastException. The branches cover several areas: logout, toggling
 * optional address forms, dismissing a dialog, validating and submitting the password-reset and
 * review forms, loading startup data online or from the local store, moving between screens,
 * saving list and shipping choices, and showing or hiding a password. All state lives outside the
 * class, in AppPrefs, AppDataStore.instance and each fragment's binding, view model and flags.
 */
package listeners

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.content.res.AppCompatResources
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Value
import app.melririo.android.ui.activities.AuthActivity
import app.melririo.android.ui.activities.HomeActivity
import app.catalog.list.ProductListAdapter
import choices.ChoiceAdapters
import com.google.gson.Gson
import app.utils.ViewUtils
import app.config.ApiConfig
import app.databinding.CardFormBinding
import app.databinding.FormWithButtonBinding
import app.databinding.FragmentShippingMethodBinding
import app.databinding.NewReviewBinding
import app.databinding.TextFormBinding
import app.databinding.TextProgressBinding
import app.checkout.BlogListFragment2
import app.checkout.CheckoutFieldEditorFragment
import app.checkout.DefaultDataObserver
import app.checkout.ForgotPasswordFragment
import app.checkout.GettingStartedFragment
import app.checkout.HomeFragment
import app.checkout.MyOrdersFragment
import app.checkout.NewReviewFragment
import app.checkout.PaymentMethodFragment
import app.checkout.PaymentsFragment
import app.checkout.ProductCategoryFragment
import app.checkout.ShippingDetailsFragment
import app.checkout.ShippingMethodFragment
import app.checkout.TransactionFragment
import prefs.AppPrefs
import logging.Logger2
import app.data.AppDataStore
import app.util.ConfigUtils
import app.viewmodel.ForgotPasswordViewModel
import app.viewmodel.ReviewsViewModel
import app.viewmodel.SplashViewModel
import com.google.android.material.textfield.TextInputLayout
import widgets.Refreshable

/** Click listener that runs one of several actions on [target], chosen by [kind]. */
class ClickHandler(val kind: Int, val target: Any) : View.OnClickListener {

    /**
     * The clicked view is never read. All behavior comes from kind and target.
     */
    override fun onClick(view: View) {
        // Kinds 0 to 12 and 14 have their own branches. Every other value, 13 included, falls to
        // else, which needs target to be a TextInputLayout.
        when (kind) {
            0 -> {
                // Kind 0 logs out. It removes the login, profile, cart, recently viewed and
                // language keys, so the next session starts with none of the previous user's data.
                val activity = target as HomeActivity

                // --- Clear Preferences ---
                AppPrefs.removeKey(activity, "isLoggedIn")
                AppPrefs.removeKey(activity, "login_data")
                AppPrefs.removeKey(activity, "user_profile_data")
                AppPrefs.removeKey(activity, "cart_products")
                AppPrefs.removeKey(activity, "recently_viewed_products")
                AppPrefs.removeKey(activity, "local")
                AppPrefs.removeKey(activity, "language")
                AppPrefs.removeKey(activity, "selected_language_code")
                AppPrefs.removeKey(activity, "selected_language_name")

                // --- Reset Locale ---

                activity.setLanguage("en")


                // --- Open AuthActivity ---
                 val intent = Intent(activity, AuthActivity::class.java)
            // The only extra sent to AuthActivity is from_app_launch set to false.
            val bundle = Bundle().apply {
                putBoolean("from_app_launch", false)
            }
            intent.putExtras(bundle)
            // The new activity is started on top, and HomeActivity is not finished in this branch.
            activity.startActivity(intent)
        }

            1 -> {
                val fragment = target as CheckoutFieldEditorFragment

                // Kind 1 flips shipToBilling, and the second form and its icon follow the new
                // value. For example, true becomes false, the container becomes GONE so its space
                // collapses, and the icon switches to unchecked. The reverse click shows the form
                // and the tick.
                if (fragment.shipToBilling) {
                    fragment.shipToBilling = false
                    val formContainer =
                        (fragment.binding as FormWithButtonBinding).secondContainer

                    formContainer.visibility = View.GONE

                    (fragment.binding as FormWithButtonBinding).secondIcon
                        .setImageDrawable(
                            AppCompatResources.getDrawable(
                                fragment.requireContext(),
                                R.drawable.unchecked
                            )
                        )
                } else {
                    fragment.shipToBilling = true
                    val formContainer =
                        (fragment.binding as FormWithButtonBinding).secondContainer

                    formContainer.visibility = View.VISIBLE

                    (fragment.binding as FormWithButtonBinding).secondIcon
                        .setImageDrawable(
                            AppCompatResources.getDrawable(
                                fragment.requireContext(),
                                R.drawable.ic_tick
                            )
                        )
                }
            }

            2 -> {
                // Kind 2 only closes the dialog passed as target.
                val dialog = target as AlertDialog
                dialog.dismiss()
            }

            3 -> {
                val fragment = target as ForgotPasswordFragment

                // The keyboard is hidden before validation, whatever the outcome. This step is
                // skipped when the fragment has no view or no activity.
                val view = fragment.view
                if (view != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val inputManager =
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                                    as InputMethodManager
                        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }

                // The empty check comes first, so a blank field shows email_empty rather than
                // valid_email. Text made only of spaces is not empty and falls through to the
                // format check.
                if ((fragment.binding as CardFormBinding).inputField.text.toString().isEmpty()) {
                    val msg = fragment.getString(R.string.email_empty)
                    (fragment.binding as CardFormBinding).inputLayout.error = msg
                } else {

                    val validEmail =
                        ConfigUtils.isValidEmail(
                            (fragment.binding as CardFormBinding).inputField.text.toString()
                        )
                    if (validEmail.not()) {
                        val msg = fragment.getString(R.string.valid_email)
                        (fragment.binding as CardFormBinding).inputLayout.setError(msg)
                    } else {
                        // Once the address passes, the keyboard is hidden again, the loading bar
                        // is shown, and sendResetLink is called with the reset URL from
                        // defaultData. The !! throws NullPointerException if any link in that
                        // chain is null.
                        val view = fragment.view
                        if (view != null) {
                            val activity = fragment.activity
                            if (activity != null) {
                                val systemService =
                                    activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                                            as InputMethodManager
                                systemService.hideSoftInputFromWindow(view.windowToken, 0)
                            }
                        }
                        (fragment.binding as CardFormBinding).loadingBar.visibility =
                            View.VISIBLE
                        (fragment.viewModel as ForgotPasswordViewModel).sendResetLink(
                            fragment.defaultData.api_version_info
                                ?.api_ams_wc_post_send_password_reset_link?.apiUrl!!,
                            (fragment.binding as CardFormBinding).inputField.text.toString()
                        )
                    }
                }
            }

            4 -> {

                val fragment = target as GettingStartedFragment


                // Only an environment equal to "test" picks the first pair. Any other value, null
                // included, picks the second.
                val (clientId, clientSecret) = if (AppPrefs.environment == "test") {
                    "YOUR_TEST_CLIENT_ID" to "YOUR_TEST_CLIENT_SECRET"
                } else {
                    "YOUR_CLIENT_ID" to "YOUR_CLIENT_SECRET"
                }

                // The credentials are saved on every click, before the network check, so both the
                // online and offline paths run after they are stored.
                ConfigUtils.saveClientCredentials(fragment.requireContext(),
                    clientId,
                    clientSecret,
                    fragment.getString(R.string.app_name)
                )
                (fragment.binding as TextProgressBinding).loadingBar.visibility = View.VISIBLE

                val context = fragment.requireContext()
                // In the online path, the view model fetches default data. Calling removeObservers
                // before observe means repeated clicks leave a single DefaultDataObserver on this
                // view lifecycle instead of stacking them.
                if (ConfigUtils.isNetworkAvailable(context)) {
                    (fragment.viewModel as SplashViewModel).fetchDefaultDataV2(
                        "${ApiConfig.wordpressV2BaseUrl}/api/default"
                    )

                    (fragment.viewModel as SplashViewModel).defaultData.removeObservers(
                        fragment.viewLifecycleOwner
                    )
                    (fragment.viewModel as SplashViewModel).defaultData.observe(
                        fragment.viewLifecycleOwner,
                        DefaultDataObserver(fragment)
                    )
                } else {
                    // In the offline path, the shared store is created if it is missing so
                    // getDefaultData can run. Its result goes straight to onDefaultDataLoaded,
                    // bypassing the view model.
                    if (AppDataStore.instance == null) {
                        AppDataStore.instance = AppDataStore()
                    }

                    val data = AppDataStore.getDefaultData(fragment.requireContext())

                    fragment.onDefaultDataLoaded(data)
                }
            }

            5 -> {
                val fragment = target as HomeFragment

                // Kind 5 opens the category screen. category_url is the categories apiUrl followed
                // by "?category=", so /cats becomes /cats?category=. If apiUrl is null, Kotlin's
                // string template produces "null?category=".
                val fragment2 = ProductCategoryFragment()
                val bundle = Bundle().apply {
                    putString(
                        "category_url",
                        "${fragment.defaultData.api_version_info?.api_ams_wc_get_all_categories?.apiUrl}?category="
                    )
                    // The title is a fixed English string, not a string resource.
                    putString(
                        "category_title",
                        "Product Categories"
                    )
                }
                fragment2.arguments = bundle
                fragment.showFragment(fragment2)
            }

            6 -> {
                // Kind 6 validates the review form and then submits it.
                val fragment = target as NewReviewFragment

                val view = fragment.view
                if (view != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val systemService =
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        systemService.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }

                // The checks run in this order: rating, review text, name, empty email, then email
                // format. The first one that fails shows its toast and stops the rest. The rating
                // counts only when it is required and the bar is visible, and 0f means no stars.
                // For example, a zero rating with an empty review shows only rating_required.
                if (fragment.ratingRequired &&
                    (fragment.binding as NewReviewBinding).rbReview.visibility == View.VISIBLE &&
                    (fragment.binding as NewReviewBinding).rbReview.getRating() == 0f
                ) {
                    val msg = fragment.getString(R.string.rating_required)
                    fragment.showToast(msg)
                } else if ((fragment.binding as NewReviewBinding).etReview.text.toString()
                        .isEmpty()
                ) {
                    val msg = fragment.getString(R.string.enter_your_review)
                    fragment.showToast(msg)
                } else if ((fragment.binding as NewReviewBinding).tilName.visibility == View.VISIBLE &&
                    (fragment.binding as NewReviewBinding).etName.text.toString().isEmpty()
                ) {

                    val msg = fragment.getString(R.string.review_name_error)
                    fragment.showToast(msg)

                } else if ((fragment.binding as NewReviewBinding).tilEmail.visibility == View.VISIBLE &&
                    (fragment.binding as NewReviewBinding).etEmail.text.toString().isEmpty()
                ) {
                    val msg = fragment.getString(R.string.review_email_error)
                    fragment.showToast(msg)
                } else if ((fragment.binding as NewReviewBinding).tilEmail.visibility == View.VISIBLE &&
                    ConfigUtils.isValidEmail(
                        (fragment.binding as NewReviewBinding).etEmail.text.toString()
                    ).not()
                ) {
                    val msg = fragment.getString(R.string.valid_email)
                    fragment.showToast(msg)
                } else {
                    (fragment.viewModel as ReviewsViewModel).submitReview(
                        (fragment.defaultData?.api_version_info?.api_ams_wc_post_product_reviews?.apiUrl!!),
                        hashMapOf<String, Any>().apply {
                            // The payload holds review, product_id, reviewer_email, reviewer and
                            // an optional rating. Email and name are sent as whatever text they
                            // hold, even when their fields are hidden. The review URL uses !! and
                            // throws if it is null.
                            put("review", (fragment.binding as NewReviewBinding).etReview.text.toString())
                            // The shared store is created on demand so the next read has an
                            // instance. A newly created store supplies whatever
                            // selectedProductDetails it starts with.
                            if (AppDataStore.instance == null) {
                                AppDataStore.instance = AppDataStore()
                            }
                            // The product id is taken from the first element of
                            // selectedProductDetails.
                            put(
                                "product_id", (AppDataStore.instance!!
                                    .selectedProductDetails.first).id
                            )
                            put("reviewer_email",
                                (fragment.binding as NewReviewBinding).etEmail.text.toString())
                            // Rating is added only when the bar is visible, and it is sent as
                            // text, so 4.5f becomes "4.5".
                            if ((fragment.binding as NewReviewBinding).rbReview.visibility == View.VISIBLE) {
                                put("rating",
                                    (fragment.binding as NewReviewBinding).rbReview.rating.toString())
                            }
                            put(
                                "reviewer",
                                (fragment.binding as NewReviewBinding).etName.text.toString()
                            )
                        }
                    )
                }
            }

            7 -> {
                val fragment = target as BlogListFragment2

                // Kind 7 switches the blog list to grid. viewType must be set before the save,
                // because the saved value reads it.
                fragment.viewType = "grid"

                fragment.requireContext().apply {
                    // apply writes the preference asynchronously, under blogViewType in
                    // CMS_SHARED_PREFERENCES.
                    getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .edit()
                        .putString("blogViewType", fragment.viewType)
                        .apply()
                }

                // The list is rebuilt so the grid takes effect without reopening the screen.
                fragment.setupRecyclerView()

            }

            8 -> {
                val fragment = target as ShippingDetailsFragment

                // Kind 8 toggles the different-address form, the same way kind 1 does: the flag,
                // the container visibility and the avatar icon switch together.
                if (fragment.isShipDiffAddress) {
                    fragment.isShipDiffAddress = false
                    val formContainer =
                        (fragment.binding as TextFormBinding).formContainer

                    formContainer.visibility = View.GONE

                    (fragment.binding as TextFormBinding).avatarImage
                        .setImageDrawable(
                            AppCompatResources.getDrawable(
                                fragment.requireContext(),
                                R.drawable.unchecked
                            )
                        )
                } else {
                    fragment.isShipDiffAddress = true
                    val formContainer =
                        (fragment.binding as TextFormBinding).formContainer

                    formContainer.visibility = View.VISIBLE

                    (fragment.binding as TextFormBinding).avatarImage
                        .setImageDrawable(
                            AppCompatResources.getDrawable(
                                fragment.requireContext(),
                                R.drawable.ic_tick
                            )
                        )
                }
            }

            9 -> {
                val fragment = target as ShippingMethodFragment

                // With no shippingMethodResponse, the error view plays error_animation and nothing
                // is saved or opened.
                if (fragment.shippingMethodResponse == null) {
                    val errorAnimation =
                        AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.error_animation)
                    (fragment.binding as FragmentShippingMethodBinding).errorView.startAnimation(errorAnimation)
                } else {
                    if (AppDataStore.instance == null) {
                        AppDataStore.instance = AppDataStore()
                    }
                    // The chosen response is saved as Gson JSON under shipping_method_response
                    // before navigating, so the next screen can read it back from prefs.
                    AppPrefs.putString(
                        fragment.requireContext(),
                        "shipping_method_response",
                        Gson().toJson(fragment.shippingMethodResponse!!)
                    )
                    // Only an exact value of 1 opens PaymentMethodFragment. A null anywhere in the
                    // chain, or any other number, opens PaymentsFragment.
                    if (ViewUtils.defaultData?.theme?.app_settings?.checkout_settings?.show_payment_methods_screen_bool == 1) {
                        val fragment2 = PaymentMethodFragment()
                        fragment.showFragment(fragment2)
                    } else {
                        val fragment2 = PaymentsFragment()
                        fragment.showFragment(fragment2)
                    }

                }
            }

            10 -> {
                val fragment = target as TransactionFragment

                // Kind 10 opens the orders list from the transaction screen.
                val fragment2 = MyOrdersFragment()
                fragment.showFragment(fragment2)
            }

            11 -> {

                val adapter = target as ProductListAdapter.ProductViewHolder

                // Kind 11 forwards the click to the add-to-cart button when it is visible, which
                // runs that button's own listener. Otherwise it disables cartLayout, so later
                // clicks on it are ignored.
                if (adapter.addToCartButton.visibility == View.VISIBLE) {
                    adapter.addToCartButton.performClick()
                } else {
                    adapter.cartLayout.isEnabled = false
                }
            }

            12 -> {
                val viewHolder = target as ChoiceAdapters.ChoiceHolder

                // Kind 12 only ever checks the box, never unchecks it. Any checked-change listener
                // fires only when the state actually changes.
                viewHolder.checkBox.isChecked = true
            }

            // Kind 14 delegates entirely to the target's refresh.
            14 -> (target as Refreshable).refresh()

            else -> {
                val toggle = target as TextInputLayout

                // Without an attached EditText, the click does nothing.
                val editText = toggle.editText
                if (editText != null) {
                    // Changing transformationMethod re-applies the text and can move the cursor,
                    // so the selection end is saved first.
                    val value = editText.selectionEnd
                    editText.apply {
                        // A password mask is removed (null shows plain text). Any other method,
                        // null included, is replaced by the masking one.
                        transformationMethod = if (toggle.editText?.transformationMethod is PasswordTransformationMethod) {
                            null
                        } else {
                            PasswordTransformationMethod.getInstance()
                        }
                    }
                    // selectionEnd is -1 when there is no selection, so the cursor is restored
                    // only for real positions.
                    if (value >= 0) {
                        editText.setSelection(value)
                    }

                    // The end icon is refreshed so its drawn state matches the new visibility.
                    toggle.refreshEndIconDrawableState()
                }
            }
        }
    }
}
