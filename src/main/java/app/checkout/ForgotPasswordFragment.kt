/*
 * Builds and themes a forgot-password screen from configured default data. The base fragment gets
 * its CardFormBinding from inflateBinding and its repository and view model from
 * createViewModelFactory and getViewModelClass. onViewCreated then reads DefaultData, wires the
 * submit button and the observer of the view model's forgotPassword result, starts the background
 * image load and colours the views. Which colour keys it reads depends on whether the theme names
 * a login screen layout, and applyLayoutPosition places secondContainer from that name.
 * defaultData is set at the start of onViewCreated and read by the rest of that method.
 */
package app.checkout

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.base.BaseFragment
import app.base.BaseRepository
import app.util.ServiceLocator
import app.utils.ViewUtils
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.CardFormBinding
import logging.Logger2
import app.repository.ForgotPasswordRepository
import app.melririo.android.R
import app.melririo.android.network.models.defaultData.DefaultData
import app.util.ConfigUtils
import androidx.viewbinding.ViewBindings
import app.viewmodel.ForgotPasswordViewModel
import com.appmysite.baselibrary.button.AMSButtonView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The type arguments fix the view model, binding and repository types; viewModel and binding, used
 * below but not declared here, come from BaseFragment.
 */
class ForgotPasswordFragment : BaseFragment<ForgotPasswordViewModel, CardFormBinding, ForgotPasswordRepository>() {

    /**
     * Assigned in onViewCreated; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    override fun createViewModelFactory(): ForgotPasswordRepository {
        // The repository gets whatever ServiceLocator has registered for ApiService, and the cast
        // throws ClassCastException if that object is some other type.
        return ForgotPasswordRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun getViewModelClass(): Class<ForgotPasswordViewModel> {
        // Must name the same class as the first type argument, since viewModel is typed as
        // ForgotPasswordViewModel.
        return ForgotPasswordViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes sure AppDataStore.instance is non-null before the default data is read on the next
        // lines.
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val requireContext = requireContext()
        defaultData = AppDataStore.getDefaultData(requireContext)
        val cardFormBinding = binding
        // listeners.ClickHandler is built with code 3 and this fragment; the card view gets a
        // different ClickHandler with code 5 at the end of this method.
        cardFormBinding.submitButton.setOnClickListener(listeners.ClickHandler(3, this))
        // Uses viewLifecycleOwner rather than the fragment, so the observer is tied to this view's
        // lifecycle and is not added twice when the view is recreated.
        viewModel.forgotPassword.observe(
            viewLifecycleOwner,
            ForgotPasswordObserver(this)
        )
        // Background image URL: <aws_url>/<user_id>/<app_id>/<background directory><image name>
        val sb = StringBuilder()
        // Each part is appended as it is, so a null field appears as the text "null". With aws_url
        // "base", user_id 12, app_id 34, directory "bg/" and image "a.png", the result is
        // "base/12/34/bg/a.png". No slash is added between directory and image, so the directory
        // value must end with one.
        sb.append(defaultData!!.aws_url)
        sb.append('/')
        sb.append(defaultData!!.user_id)
        sb.append('/')
        sb.append(defaultData!!.app_id)
        sb.append('/')
        sb.append(defaultData!!.aws_directory?.loginRegister?.loginBackground?.background)
        sb.append(defaultData!!.theme?.loginSignupScreen?.login_screen_bg_image)
        val sb2 = sb.toString()
        val name = ForgotPasswordFragment::class.java.name
        // Logs the whole image URL, tagged with the class name.
        Logger2.log(name, sb2)
        val ivBackground = cardFormBinding.firstIcon
        // enqueue returns at once and Coil fills firstIcon when the load finishes, so the styling
        // below does not wait for the image.
        val imageLoader = coil.Coil.imageLoader(ivBackground.context)
        val imageRequest = coil.request.ImageRequest.Builder(ivBackground.context)
        imageRequest.data(sb2)
        imageRequest.target(ivBackground)
        imageLoader.enqueue(imageRequest.build())
        val context = getString(R.string.continue_)
        cardFormBinding.submitButton.setButtonText(context)
        val loginSignupScreen = defaultData!!.theme?.loginSignupScreen
        val loginLayout = loginSignupScreen?.login_screen_layout
        // With no layout name, the screen is centred and one set of theme keys is read; with a
        // name, the layout is placed by that name and a partly different set of keys is used.
        if (loginLayout.isNullOrEmpty()) {
            // The empty name matches none of the cases in applyLayoutPosition, so it takes the
            // final else and is centred.
            applyLayoutPosition("")
            val opacityColor = loginSignupScreen?.opacity_color_object?.app_data?.colors
            if (!opacityColor.isNullOrEmpty()) {
                cardFormBinding.firstContainer.setVisibility(View.VISIBLE)
                val opacityRelativeLayout = cardFormBinding.firstContainer
                val hex = opacityColor[0].hex ?: ""
                opacityRelativeLayout.setBackgroundColor(Color.parseColor(hex))
                // A null alpha falls back to 0.0f, which makes the overlay fully transparent even
                // though it is visible; an alpha of 0.4 gives a 40% tint over the background
                // image.
                opacityRelativeLayout.setAlpha(
                    opacityColor[0].alpha ?: 0.0f
                )
            }
            // In this branch the generic text colour object drives firstLabel; the other branch
            // uses the primary text colour for that label.
            val textColorObject = loginSignupScreen?.login_signup_screen_text_color_object
            if (textColorObject != null) {
                val colorList = textColorObject.app_data?.colors
                if (!colorList.isNullOrEmpty()) {
                    val forgotPwFirstLabelText = cardFormBinding.firstLabel
                    val expressionColorStr4 = colorList[0].hex
                    // A null hex turns into the text "null" here, which Color.parseColor rejects
                    // with IllegalArgumentException.
                    val result = expressionColorStr4.toString()
                    forgotPwFirstLabelText.setTextColor(Color.parseColor(result))
                }
            }
            // The ?. chain skips the block only when a value is null; an empty colour list still
            // makes get(0) throw IndexOutOfBoundsException.
            val secondaryTextHex =
                loginSignupScreen?.login_screen_secondary_color_object?.app_data?.colors?.get(0)?.hex
            if (!secondaryTextHex.isNullOrEmpty()) {
                val etColor = ColorStateList.valueOf(Color.parseColor(secondaryTextHex))
                val textInputLayout = cardFormBinding.inputLayout
                textInputLayout.setDefaultHintTextColor(etColor)
                val textInputEditText = cardFormBinding.inputField
                textInputEditText.setHintTextColor(Color.parseColor(secondaryTextHex))
                textInputLayout.setBoxStrokeColor(Color.parseColor(secondaryTextHex))
                // "#RRGGBB" becomes "#4DRRGGBB", the same colour at about 30% opacity
                val cardPrefix = "#"
                // Every '#' is replaced, so only a six-digit "#RRGGBB" value gives a valid result.
                // For example, "#336699" becomes "#4D336699", whose alpha is 0x4D = 77 out of 255.
                // An eight-digit input would become ten digits and fail to parse.
                val generateHexWithDynamicOpacity = secondaryTextHex.replace(cardPrefix, "#4D")
                val cvColor = ColorStateList.valueOf(Color.parseColor(generateHexWithDynamicOpacity))
                cardFormBinding.cardView.setCardBackgroundColor(cvColor)
                val etTintColor = ColorStateList.valueOf(Color.parseColor(secondaryTextHex))
                cardFormBinding.inputField.setBackgroundTintList(etTintColor)
            }
            val primaryTextHex =
                loginSignupScreen?.login_screen_primary_color_object?.app_data?.colors?.get(0)?.hex
            if (!primaryTextHex.isNullOrEmpty()) {
                val emailColor = Color.parseColor(primaryTextHex)
                cardFormBinding.inputField.setTextColor(emailColor)
                val forgotPwSecondLabel = cardFormBinding.secondLabel
                val resetLabelColor = Color.parseColor(primaryTextHex)
                forgotPwSecondLabel.setTextColor(resetLabelColor)
            }
            val secondaryColorObject = loginSignupScreen?.login_screen_secondary_color_object
            if (secondaryColorObject != null) {
                val instagramColorList = secondaryColorObject.app_data?.colors
                if (!instagramColorList.isNullOrEmpty()) {
                    // This reads the same secondary object as above and sets the same inputField
                    // tint again, and it also tints secondIcon. Unlike the check above, a null hex
                    // on the first entry throws NullPointerException here instead of skipping the
                    // block.
                    val instagramColorHex = instagramColorList[0].hex!!
                    cardFormBinding.inputField.setBackgroundTintList(
                        ColorStateList.valueOf(
                            Color.parseColor(
                                instagramColorHex
                            )
                        )
                    )
                    cardFormBinding.secondIcon.setImageTintList(
                        ColorStateList.valueOf(
                            Color.parseColor(
                                instagramColorHex
                            )
                        )
                    )
                }
            }
            val btnColorObject = loginSignupScreen?.login_screen_button_color_object
            val buttonContinueTextColorObject =
                loginSignupScreen?.login_screen_button_text_color_object
            // The button text colour is required in this branch: a missing object, app_data, list
            // or hex throws NullPointerException, and an empty list throws
            // IndexOutOfBoundsException.
            val expressionColorStr6 = buttonContinueTextColorObject?.app_data?.colors?.get(0)?.hex!!
            cardFormBinding.submitButton.setTextColor(
                Color.parseColor(
                    expressionColorStr6
                )
            )
            val buttonObject = btnColorObject?.app_data
            val aMSButtonView = cardFormBinding.submitButton
            // The button's app_data is converted by ViewUtils.toColorSet and passed to the button
            // along with 5.0f; a null app_data is passed as it is.
            val btns = ViewUtils.toColorSet(buttonObject)
            aMSButtonView.c(btns, 5.0f)
        } else {
            // loginLayout is non-empty here. "center", "up" and "bottom" choose a position, and
            // any other value is centred.
            applyLayoutPosition(loginLayout)
            if (loginSignupScreen != null) {
                val textColorObject2 = loginSignupScreen.login_screen_button_text_color_object
                // As in the first branch, the button text colour must be present or this line
                // throws.
                val expressionColorStr7 = textColorObject2?.app_data?.colors?.get(0)?.hex!!
                cardFormBinding.submitButton.setTextColor(
                    Color.parseColor(
                        expressionColorStr7
                    )
                )
                val btnColorObject2 = loginSignupScreen.login_screen_button_color_object
                val btnColors = btnColorObject2?.app_data?.colors
                if (!btnColors.isNullOrEmpty()) {
                    val btnColorHex = btnColors[0].hex!!
                    val buttonTintColorList = ColorStateList.valueOf(Color.parseColor(btnColorHex))
                    val fpSubmitButton = cardFormBinding.submitButton
                    fpSubmitButton.setBackgroundTintList(buttonTintColorList)
                    val alpha2 = fpSubmitButton.background
                    if (alpha2 != null) {
                        // The alpha goes through toString, so a null alpha becomes "null" and
                        // throws NumberFormatException. A value of 0.5 gives 127, because toInt
                        // truncates 127.5. Only the background drawable fades, not the button
                        // text.
                        val alpha = ((btnColors[0].alpha.toString().toFloat()) * 255).toInt()
                        alpha2.setAlpha(alpha)
                    }
                }
                val buttonContinueTextColorObject2 = loginSignupScreen.login_screen_button_color_object
                val continueBtn = cardFormBinding.submitButton
                // This runs after the tint and alpha above and reads the same button colour
                // object, so anything it sets on the button comes after them.
                val btns2 = ViewUtils.toColorSet(buttonContinueTextColorObject2?.app_data)
                continueBtn.c(btns2, 5.0f)
                val secondaryHex2 =
                    loginSignupScreen.login_screen_secondary_text_color_object?.app_data?.colors?.get(
                        0
                    )?.hex
                // Here the secondary text colour key, not the secondary colour key of the first
                // branch, drives secondLabel, the hint, the box stroke and the card. The stroke is
                // set through a ColorStateList that has the same colour for every state.
                if (!secondaryHex2.isNullOrEmpty()) {
                    cardFormBinding.secondLabel.setTextColor(Color.parseColor(secondaryHex2))
                    val tilColor2 = ColorStateList.valueOf(Color.parseColor(secondaryHex2))
                    val textInputLayout2 = cardFormBinding.inputLayout
                    textInputLayout2.setDefaultHintTextColor(tilColor2)
                    textInputLayout2.setBoxStrokeColorStateList(tilColor2)
                    cardFormBinding.inputField.setHintTextColor(Color.parseColor(secondaryHex2))
                    val cardPrefix2 = "#"
                    val etBackgroundColorPrefix = secondaryHex2.replace(cardPrefix2, "#4D")
                    val backgroundTintList2 =
                        ColorStateList.valueOf(Color.parseColor(etBackgroundColorPrefix))
                    cardFormBinding.cardView.setCardBackgroundColor(backgroundTintList2)
                    val etTintColor2 = ColorStateList.valueOf(Color.parseColor(secondaryHex2))
                    cardFormBinding.inputField.setBackgroundTintList(etTintColor2)
                }
                val secondaryRedId2 =
                    loginSignupScreen.login_screen_primary_text_color_object?.app_data?.colors?.get(0)?.hex
                // The primary text colour key colours firstLabel and the typed text. The first
                // branch colours secondLabel and the input from the primary colour key instead.
                if (!secondaryRedId2.isNullOrEmpty()) {
                    val resetButtonForgotLabel = cardFormBinding.firstLabel
                    val redColor = Color.parseColor(secondaryRedId2)
                    resetButtonForgotLabel.setTextColor(redColor)
                    val etTextColor = Color.parseColor(secondaryRedId2)
                    cardFormBinding.inputField.setTextColor(etTextColor)
                }
            }
        }
        // Registered after all styling, on the same binding whose submit button got code 3.
        cardFormBinding.cardView.setOnClickListener(ClickHandler(5, this))
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CardFormBinding {
        // attachToRoot is false, so container only supplies layout parameters, and the base
        // fragment is left to attach the returned root.
        val view = inflater.inflate(R.layout.fragment_forgot_password, container, false)
        // missingId always holds the ID being looked up, so when a lookup fails the exception
        // below names the first view that was not found.
        var missingId = R.id.btn_continue
        val btnContinue = ViewBindings.findChildViewById<AMSButtonView>(view, R.id.btn_continue)
        if (btnContinue != null) {
            missingId = R.id.cv_cancel
            val cvCancel = ViewBindings.findChildViewById<CardView>(view, R.id.cv_cancel)
            if (cvCancel != null) {
                missingId = R.id.et_email
                val etEmail = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_email)
                if (etEmail != null) {
                    missingId = R.id.iv_background
                    val ivBackground = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_background)
                    if (ivBackground != null) {
                        missingId = R.id.iv_cancel
                        val ivCancel = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_cancel)
                        if (ivCancel != null) {
                            missingId = R.id.progress_bar1
                            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar1)
                            if (progressBar != null) {
                                missingId = R.id.rl_background_opacity
                                val rlBackgroundOpacity =
                                    ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_background_opacity)
                                if (rlBackgroundOpacity != null) {
                                    missingId = R.id.rl_main_container
                                    val rlMainContainer =
                                        ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_main_container)
                                    if (rlMainContainer != null) {
                                        // The layout's root must be a RelativeLayout; any other
                                        // root type throws ClassCastException at this cast.
                                        val root = view as RelativeLayout
                                        missingId = R.id.til_email
                                        val tilEmail =
                                            ViewBindings.findChildViewById<TextInputLayout>(view, R.id.til_email)
                                        if (tilEmail != null) {
                                            missingId = R.id.tv_forgot_label
                                            val tvForgotLabel =
                                                ViewBindings.findChildViewById<TextView>(view, R.id.tv_forgot_label)
                                            if (tvForgotLabel != null) {
                                                missingId = R.id.tv_forgot_message
                                                val tvForgotMessage =
                                                    ViewBindings.findChildViewById<TextView>(view, R.id.tv_forgot_message)
                                                if (tvForgotMessage != null) {
                                                    // The arguments are positional and must follow the
                                                    // order of CardFormBinding's constructor parameters,
                                                    // because several of them share a type (two
                                                    // ImageViews, two RelativeLayouts and two
                                                    // TextViews).
                                                    return CardFormBinding(
                                                        root,
                                                        btnContinue,
                                                        cvCancel,
                                                        etEmail,
                                                        ivBackground,
                                                        ivCancel,
                                                        progressBar,
                                                        rlBackgroundOpacity,
                                                        rlMainContainer,
                                                        tilEmail,
                                                        tvForgotLabel,
                                                        tvForgotMessage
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
            }
        }
        // getResourceName returns the full "package:id/name" form, so the message reads, for
        // example, "Missing required view with ID: <package>:id/et_email".
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Replaces secondContainer's layout params outright, so rules from an earlier call never carry
     * over. The params are full width and wrap height.
     * "center" and any unrecognised value centre the container.
     */
    fun applyLayoutPosition(layoutType: String) {
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        if (layoutType == "center") {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        } else if (layoutType == "up") {
            // It anchors to cardView, so cardView must be a sibling in the same RelativeLayout,
            // with a 36dp top margin.
            layoutParams.addRule(RelativeLayout.BELOW, binding.cardView.id)
            // dpToPx turns 36dp into pixels for this device, so the gap scales with screen
            // density.
            layoutParams.setMargins(
                0,
                ConfigUtils.dpToPx(requireContext(), 36.0f),
                0,
                0
            )
        } else if (layoutType == "bottom") {
            // The 50dp bottom margin keeps the container off the screen edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            // The 50dp bottom margin is also converted through dpToPx, so it scales with density
            // in the same way.
            layoutParams.setMargins(
                0,
                0,
                0,
                ConfigUtils.dpToPx(
                    requireContext(),
                    50.0f
                )
            )
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        binding.secondContainer.setLayoutParams(layoutParams)
    }

    /**
     * Holds the constant DEFAULT_STATE = 0, readable as ForgotPasswordFragment.DEFAULT_STATE
     * without an instance.
     */
    companion object {
        const val DEFAULT_STATE: Int = 0
    }
}
