/*
 * Collects a review from the user and hands submission to the shared review view model, whose
 * result it then observes. The binding is built by hand in inflateBinding, which fails with the id
 * of the first child it cannot find. onViewCreated loads stored default data and wires the title
 * bar. For a logged-in user with a profile, it pre-fills and hides the name and email fields, then
 * applies the store's rating settings to the rating bar and to ratingRequired. A successful submit
 * publishes the product id to the activity-scoped product detail model, shows a toast and closes
 * the screen. A failed one shows the error message.
 */
package app.checkout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RatingBar
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import app.base.BaseFragment
import app.databinding.NewReviewBinding
import app.repository.ReviewsRepository
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ReviewsViewModel
import app.melririo.android.R
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.listeners.TitleBarListener
import app.toast.ToastUtils
import app.util.ServiceLocator
import androidx.viewbinding.ViewBindings
import listeners.ClickHandler
import logging.Logger2

/*
* Screen for writing and submitting a product review
* */
class NewReviewFragment :
    BaseFragment<ReviewsViewModel, NewReviewBinding, ReviewsRepository>() {
    /**
     * Filled in onViewCreated from the app data store.
     */
    var defaultData: DefaultData? = null
    /**
     * Starts true and is overwritten only when the settings list contains the rating-required
     * entry; it becomes true only for the value "yes".
     */
    var ratingRequired = true
    /**
     * Activity-scoped, so other fragments of the same activity share this instance and can read
     * reviewedProductId after a submit.
     */
    val viewModel2: ProductDetailViewModel by activityViewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with this fragment as lifecycle owner ties the callback to the fragment's
        // lifecycle, so it stops handling back presses once the fragment is destroyed; passing
        // true enables it at once.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // HomeActivity removes the fragment through its own popFragment; any other
                    // host just pops the fragment manager's back stack.
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).popFragment(this@NewReviewFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * The layout is inflated without attaching it (false), so the caller decides where the root
     * goes.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): NewReviewBinding {
        val view = inflater.inflate(R.layout.fragment_new_review, container, false)
        // Each required child is looked up in turn; the first missing one is reported
        var missingId = R.id.ams_title_bar
        val amsTitleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.ams_title_bar)
        if (amsTitleBar != null) {
            missingId = R.id.btn_submit
            val btnSubmit = ViewBindings.findChildViewById<AMSButtonView>(view, R.id.btn_submit)
            if (btnSubmit != null) {
                missingId = R.id.et_email
                val etEmail = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_email)
                if (etEmail != null) {
                    missingId = R.id.et_name
                    val etName = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_name)
                    if (etName != null) {
                        missingId = R.id.et_review
                        val etReview = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_review)
                        if (etReview != null) {
                            missingId = R.id.rb_review
                            val rbReview = ViewBindings.findChildViewById<RatingBar>(view, R.id.rb_review)
                            if (rbReview != null) {
                                missingId = R.id.til_email
                                val tilEmail = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.til_email)
                                if (tilEmail != null) {
                                    missingId = R.id.til_name
                                    val tilName = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.til_name)
                                    if (tilName != null) {
                                        missingId = R.id.til_review
                                        // til_review must exist, yet it is not passed on; the
                                        // binding gets the root cast to FrameLayout plus eight
                                        // children, and that cast throws ClassCastException for
                                        // any other root type.
                                        if ((ViewBindings.findChildViewById<TextInputLayout>(view, R.id.til_review)) != null) {
                                            return NewReviewBinding(
                                                view as FrameLayout, amsTitleBar, btnSubmit, etEmail,
                                                etName, etReview, rbReview, tilEmail, tilName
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
        // getResourceName gives the full name in the form package:id/entry, so the message names
        // the missing view rather than a number.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getViewModelClass(): Class<ReviewsViewModel> = ReviewsViewModel::class.java

    /**
     * The cast throws ClassCastException if the locator returns anything but an ApiService.
     */
    override fun createViewModelFactory(): ReviewsRepository =
        ReviewsRepository(ServiceLocator.get(ApiService::class.java) as ApiService)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the shared store on first use, which is what makes the !! on the next line hold.
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val dataStore = AppDataStore.instance!!
        defaultData = dataStore.getDefaultData(requireContext())
        with(binding.amsTitleBar) {
            setLeftButton(AMSTitleBar.LeftButton.BACK)
            // Only the left (back) click does anything; the search, right, title and text
            // callbacks are left empty.
            setTitleBarListener(object : TitleBarListener {
                override fun onTitleBarLeftClick(b: AMSTitleBar.LeftButton) {
                    this@NewReviewFragment.setTitleBarButton(b, this@NewReviewFragment)
                }

                override fun onTitleBarSearchClick() {}

                override fun onTitleBarRightClick(c: AMSTitleBar.RightButton) {}

                override fun onTitleBarTitleClick() {
                }

                override fun onTitleBarTextChanged(s: String) {
                }
            })
        }
        // A missing isLoggedIn key counts as logged out, so the name and email fields keep their
        // layout visibility.
        val sharedPrefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val isUser = sharedPrefs.getBoolean("isLoggedIn", false)
        if (isUser) {
            // With no stored profile, neither field is changed.
            dataStore.getUserProfile(requireContext())?.let {
                val name = it.name
                if (!name.isNullOrEmpty()) {
                    // The field is hidden but still filled, so its EditText carries the profile
                    // name.
                    binding.tilName.visibility = View.GONE
                    binding.etName.setText(it.name)
                } else {
                    binding.tilName.visibility = View.VISIBLE
                }
                val email = it.email
                //ask for an email only when the profile has none
                if (email.isNullOrEmpty()) {
                    binding.tilEmail.visibility = View.VISIBLE
                } else {
                    binding.tilEmail.visibility = View.GONE
                    binding.etEmail.setText(email)
                }
            }
        }
        //apply the review rating settings
        val settingsData = dataStore.getSettings(requireContext())
        settingsData?.let {
            // Every setting is visited; if an id appears more than once, the last entry decides.
            for (setting in it) {
                Logger2.log(javaClass.name, setting.id.toString())
                if (setting.id == "woocommerce_enable_review_rating") {
                    val isViewable = setting.value
                    val ratingBar = binding.rbReview
                    // Only the String "yes" shows the bar; null, another type or any other text
                    // hides it.
                    if (isViewable is String && (isViewable == "yes")) {
                        ratingBar.visibility = View.VISIBLE
                    } else ratingBar.visibility = View.GONE
                } else if (setting.id == "woocommerce_review_rating_required") {
                    ratingRequired = setting.value == "yes"
                }
            }
        }
        with(binding.btnSubmit) {
            setButtonText(getString(R.string.submit_rev))
            // Click handling is passed to ClickHandler, which receives this fragment.
            setOnClickListener(
                ClickHandler(6, this@NewReviewFragment)
            )
        }
        // Observing with viewLifecycleOwner stops updates when the view is destroyed. In the error
        // branch, a null errorBody or message turns into the text "null" through toString, and
        // that text is what the toast shows.
        viewModel.submitResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    val data = result.value
                    // Writing to the activity-scoped model is how the product id reaches other
                    // screens of the same activity.
                    viewModel2.reviewedProductId.value = data.product_id
                    ToastUtils.makeText(requireContext(), getString(R.string.review_submit), 0).show()
                    (requireActivity() as HomeActivity).popFragment(this)
                }

                is ApiResult.Error -> showToast(result.errorBody?.message.toString())

                else -> {}
            }
        }
    }

    /*
    * Method to display toast message
    * */
    fun showToast(s: String) {
        // requireContext throws if the fragment is no longer attached when the toast is made.
        ToastUtils.makeText(requireContext(), s).show()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }


}
