/*
 * Shows a consent screen and styles its heading, body text, accept and close buttons, background
 * image and overlay from the stored DefaultData theme. onViewCreated loads DefaultData once into a
 * field and chooses between two styling paths. When the consent form has no layout value, it uses
 * the login/signup screen colours; otherwise it uses the consent form's own colours, background
 * and alignment. The embedded consent view reports back through ConsentController.
 * proceedToNextScreen records consent and routes to LoginFragment or HomeActivity, while exitApp
 * and the back button close the task. defaultData must be set in onViewCreated before
 * proceedToNextScreen reads it.
 */
package app.checkout

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.edit
import androidx.fragment.app.commit
import app.base.BaseFragment
import app.consent.ConsentController
import app.consent.TextAlignment
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.ConsentViewBinding
import logging.Logger2
import app.repository.SplashRepository
import app.melririo.android.R
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.ui.activities.HomeActivity
import app.melririo.android.ui.activities.MainActivity
import app.util.ServiceLocator
import app.utils.ViewUtils
import app.viewmodel.SplashViewModel
import coil.imageLoader
import coil.request.ImageRequest

/**
 * Uses SplashViewModel and SplashRepository through BaseFragment, and implements ConsentController
 * so the consent view can trigger navigation or exit.
 */
class ConsentFragment : BaseFragment<SplashViewModel, ConsentViewBinding, SplashRepository>(), ConsentController {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun createViewModelFactory(): SplashRepository {
        // The ApiService comes from ServiceLocator and is cast, so a differently typed
        // registration fails here with ClassCastException.
        return SplashRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registering with the fragment as lifecycle owner keeps the callback active only while
        // this fragment is started, so back on this screen closes the app instead of returning to
        // an earlier screen.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // finishAffinity closes this activity and the ones below it in the same task
                    // that share its affinity; any exception is only printed.
                    requireActivity().finishAffinity()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).mImagesGroup.visibility = View.GONE
        defaultData = AppDataStore.getDefaultData(requireContext())
        binding.consentView.setConsentListener(this)

        // An empty or missing consent_form_layout selects the login/signup theme path; any value
        // selects the consent form's own styling.
        if (defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_layout.isNullOrEmpty()){
            // The plain hex text colour, with a fallback, is used only when the colour object is
            // absent; otherwise the object form wins.
            var textColorSet =
                if (defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data == null) {
                    ViewUtils.colorSetFromHex(
                        defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color ?: "#000000",
                        "1"
                    )
                } else {
                    ViewUtils.toColorSet(
                        defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data!!
                    )
                }
            // Content
            binding.consentView.setConsentText(defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_description!!, textColorSet)

            //Heading
            binding.consentView.setHeadingText(defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_title!!, textColorSet)

            //Accept Button
            val acceptButtonTextColor = ViewUtils.toColorSet(defaultData.theme?.loginSignupScreen?.login_screen_button_text_color_object?.app_data)
            binding.consentView.a(defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_accept_button_text?.toString().orEmpty(), acceptButtonTextColor)

            //Accept Button Color
            val acceptButtonColor = ViewUtils.toColorSet(defaultData.theme?.loginSignupScreen?.login_screen_button_color_object?.app_data)
            binding.consentView.t?.c(acceptButtonColor, 2f)

            // Close Button Background Color
            val secondaryColor = ViewUtils.toColorSet(defaultData.theme?.loginSignupScreen?.login_screen_secondary_color_object?.app_data)
            // Sets the first stop's alpha to 0.1 when stops exist, giving the close button a faint
            // background from the secondary colour.
            secondaryColor.stops?.takeIf { it.isNotEmpty() }?.get(0)?.alpha = 0.1f

            //Reject Button Text color
            val closeButtonTextColor = ViewUtils.toColorSet(defaultData.theme?.loginSignupScreen?.login_screen_secondary_color_object?.app_data)

            //Reject Button Text
            closeButtonTextColor?.let { colorSet ->
                binding.consentView.b(defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_close_button_text?.toString().orEmpty(), colorSet, secondaryColor)
            }

            // The background is loaded only when an image name is configured.
            if(!defaultData.theme?.loginSignupScreen?.login_screen_bg_image.isNullOrEmpty()){
                // Parts are joined as base/user/app/directory plus image, with no slash between
                // directory and image; base "B", user 7, app 3, directory "bg/", image "p.png"
                // gives "B/7/3/bg/p.png".
                val url =
                    "${defaultData.aws_url}/" +
                            "${defaultData.theme?.loginSignupScreen?.user_id}/" +
                            "${defaultData.theme?.loginSignupScreen?.app_id}/" +
                            "${defaultData.aws_directory!!.loginRegister?.loginBackground!!.background}" +
                            "${defaultData.theme?.loginSignupScreen?.login_screen_bg_image}"
                Logger2.log(ConsentFragment::class.java.name, url)
                // Coil queues the request and fills logoImage asynchronously, so the screen
                // renders before the image arrives.
                val imageLoader = binding.logoImage.context.imageLoader
                val request = ImageRequest.Builder(binding.logoImage.context).data(url).target(binding.logoImage)
                imageLoader.enqueue(request.build())
            }

            val uiColors = defaultData.theme?.loginSignupScreen?.opacity_color_object?.app_data?.colors
            // Only the first colour is applied; the container stays hidden otherwise.
            if(uiColors != null && uiColors.count() > 0){
                binding.contentContainer.visibility = View.VISIBLE
                val colorString = uiColors[0].hex
                val colorValue: Int = Color.parseColor(colorString ?: "")
                binding.contentContainer.setBackgroundColor(colorValue)
                val opacityString = uiColors[0].alpha
                // A missing alpha gives 0, which makes the overlay fully transparent.
                binding.contentContainer.alpha = opacityString ?: 0.0f
            }
        }
        else{
            // In this path every colour is optional; each styling call below runs only when its
            // colour set exists, or falls back to the view's default overload.
            val sub_data = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data
            val firstColorSet =  sub_data?.consent_form_primary_text_colour_object?.let {
                ViewUtils.toColorSet(it.app_data!!)
            }
            val secondColorSet =  sub_data?.consent_form_secondary_text_colour_object?.app_data?.let {
                ViewUtils.toColorSet(it)
            }
            val acceptButtonColor =  sub_data?.consent_form_button_colour_object?.app_data?.let {
                ViewUtils.toColorSet(it)
            }

            // The 0.1 alpha is written onto the shared button colour data after acceptButtonColor
            // was already built from it, so the close button gets the faded variant.
            val closeButtonColor =  sub_data?.consent_form_button_colour_object?.app_data?.let { appData ->
                appData.colors?.takeIf { it.isNotEmpty() }?.get(0)?.alpha = 0.1f
                ViewUtils.toColorSet(appData)
            }

            val textColorSet =  sub_data?.consent_form_button_text_colour_object?.app_data?.let {
                ViewUtils.toColorSet(it)
            }

            // The secondary text colour styles the body when present; otherwise the view's default
            // styling is used.
            sub_data?.form_description.let {
                   if(secondColorSet != null){
                       binding.consentView.setConsentText(it!!, secondColorSet)
                   }
                   else{
                       binding.consentView.setConsentText(it!!)
                   }
            }
            // The primary text colour styles the heading, mirroring the body text choice above.
            sub_data?.form_title.let {
                if(firstColorSet == null){
                    binding.consentView.setHeadingText(it!!)
                }
                else{
                    binding.consentView.setHeadingText(it!!, firstColorSet)
                }
            }

            textColorSet?.let {
                binding.consentView.a(sub_data?.consent_form_accept_button_text.toString(), it)
            }

            acceptButtonColor?.let {
                binding.consentView.t?.c(it, 2f)
            }

            // The close button is configured only when both its text colour and its background
            // colour exist.
            if (secondColorSet != null && closeButtonColor != null) {
                binding.consentView.b(sub_data?.consent_form_close_button_text.toString(), secondColorSet, closeButtonColor)
            }

            // return@let leaves only this block, so an empty or missing image name skips loading
            // without ending onViewCreated.
            sub_data?.consent_form_bg_image.let {
                if(it.isNullOrEmpty()){
                    return@let
                }
                // Unlike the login path, this URL uses the top-level user_id and app_id and the
                // consent directory.
                val url =
                    "${defaultData.aws_url}/" +
                            "${defaultData.user_id}/" +
                            "${defaultData.app_id}/" +
                            "${defaultData.aws_directory?.consent?.background}" +
                            it
                Logger2.log(ConsentFragment::class.java.name, url)
                val imageLoader = binding.logoImage.context.imageLoader
                val request = ImageRequest.Builder(binding.logoImage.context).data(url).target(binding.logoImage)
                imageLoader.enqueue(request.build())
            }

            // "up" maps to TOP, "bottom" and "down" to BOTTOM, and "center" to CENTER; unknown
            // values leave the view's alignment unchanged.
            sub_data?.consent_form_layout?.let {
                when (it){
                    "center" ->{ binding.consentView.setConsentTextAlignment(TextAlignment.CENTER) }
                    "up" -> {binding.consentView.setConsentTextAlignment(TextAlignment.TOP) }
                    "bottom", "down" -> {binding.consentView.setConsentTextAlignment(TextAlignment.BOTTOM) }
                    else -> {}
                }
            }
        }

    }

    // Stores the given consent, then opens the login screen or the home screen
    override fun proceedToNextScreen() {
        // The consent flag is written before navigation; the KTX edit applies it asynchronously.
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit {
            putBoolean("consentData", true)
        }
        // A setting of 1 means login first; any other number means false.
        val isLoginFirstScreen = defaultData.theme?.app_settings?.general_settings?.is_login_first_screen?.let { it == 1 }
        if (isLoginFirstScreen!!) {
            val isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)
            // Login is shown only to users who are not logged in when store_authorization is
            // non-zero; all other cases fall through to the home screen.
            if (!isLoggedIn && defaultData.store_authorization != 0) {
                requireActivity().supportFragmentManager.commit {
                    replace(R.id.container, LoginFragment())
                    // Adding to the back stack lets this replacement be popped back to the consent
                    // screen.
                    addToBackStack(null)
                }
                return
            }
        }
        // Reached when login is not first or login is not required.
        inHomeScreen()
    }

    private fun inHomeScreen(){
        val mainIntent = Intent(requireActivity(), HomeActivity::class.java)
        // Clearing the task removes MainActivity and this consent screen, so back from home cannot
        // return here.
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        requireActivity().startActivity(mainIntent)
    }

    override fun exitApp() {
        // Matches the back button behaviour: the whole task affinity is finished.
        requireActivity().finishAffinity()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ConsentViewBinding {
        // The binding is assembled by hand from the inflated FrameLayout root and three views
        // found by id, so these ids must exist in fragment_consent.
        val view = inflater.inflate(R.layout.fragment_consent, container, false)
        return ConsentViewBinding(view as FrameLayout, view.findViewById(R.id.consent_view), view.findViewById(R.id.iv_background), view.findViewById(R.id.rl_background_opacity))
    }
}
