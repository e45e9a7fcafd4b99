/*
 * Runs a configurable sign-in screen. onViewCreated reads DefaultData from AppDataStore and uses
 * its theme and general settings to lay out, colour, show or hide the email, Google, Facebook,
 * guest and terms controls. Results arrive through AuthViewModel LiveData. A verify result locks
 * the email field and switches between password and new-password entry. A login result, from
 * loginResult or secondLoginResult, stores LoginData and starts a chain that fetches auth cookies,
 * then the user profile, then leaves the screen in a way chosen by isHomeLaunched from the
 * activity-scoped StatusFlagsViewModel. Google sign-in joins this chain by calling authenticate
 * from onActivityResult.
 */
package app.checkout

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import app.base.BaseFragment
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import logging.Logger2
import app.repository.LoginRepository
import app.melririo.android.R
import app.databinding.LoginFormBinding
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.login.LoginData
import app.melririo.android.ui.activities.HomeActivity
import app.melririo.android.ui.activities.MainActivity
import app.toast.ToastUtils
import app.util.ServiceLocator
import app.utils.ViewUtils
import app.viewmodel.AuthViewModel
import app.viewmodel.StatusFlagsViewModel
import app.dashboard.adapters.ClickDispatcher
import coil.load
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.gson.Gson

/**
 * BaseFragment gets AuthViewModel, LoginFormBinding and LoginRepository as type arguments, and
 * this class supplies the binding, the repository and the view model class through the three
 * overrides below.
 */
class LoginFragment : BaseFragment<AuthViewModel, LoginFormBinding, LoginRepository>() {

    /**
     * Loaded in onViewCreated and read by every theme, setting and API URL lookup, so any read
     * before that, such as a back press before the view exists, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Set only by handleLoginResult on a successful login; the cookie and profile requests build
     * their authorization header from it as token_type, a space, then access_token, so it must be
     * assigned before either runs.
     */
    lateinit var loginData: LoginData
    /**
     * isUserVerified becomes true after any verification result, and false again with each new view,
     * which shows the email step (as back from Forgot password). isNewPasswordMode tracks whether
     * the account had no user_login, and hasTermsUrl is set only in that new-password case.
     */
    var isUserVerified = false
    var isNewPasswordMode = false
    /**
     * Read by applyLoginLayout as well as set by the verify observer, and never reset in
     * onViewCreated.
     */
    var hasTermsUrl = false

    /**
     * Starts true and then follows StatusFlagsViewModel.isReady; the userProfileResult observer
     * pops this fragment when it is false and starts a fresh HomeActivity when it is true.
     */
    var isHomeLaunched = true
    /**
     * activityViewModels scopes this to the hosting activity, so its isReady, isBusy and isDirty
     * values are shared with that activity and its other fragments using the same scope.
     */
    private val sharedViewModel: StatusFlagsViewModel by activityViewModels()

    /**
     * Builds the binding by hand: each view is found by id and passed by position, so the argument
     * order must match LoginFormBinding's constructor, and the root of fragment_login must be a
     * FrameLayout or the cast fails.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LoginFormBinding {
        val root = inflater.inflate(R.layout.fragment_login, container, false)
        return LoginFormBinding(
            root as android.widget.FrameLayout, root.findViewById(R.id.btn_continue), root.findViewById(R.id.cv_cancel),
            root.findViewById(R.id.et_email), root.findViewById(R.id.et_password), root.findViewById(R.id.group_email),
            root.findViewById(R.id.group_or), root.findViewById(R.id.iv_background), root.findViewById(R.id.iv_cancel),
            root.findViewById(R.id.iv_logo), root.findViewById(R.id.ll_social_logins), root.findViewById(R.id.mcv_facebook),
            root.findViewById(R.id.mcv_google), root.findViewById(R.id.progress_bar), root.findViewById(R.id.rl_background_opacity),
            root.findViewById(R.id.rl_main_container), root.findViewById(R.id.til_email), root.findViewById(R.id.til_password),
            root.findViewById(R.id.tv_facebook), root.findViewById(R.id.tv_forgot), root.findViewById(R.id.tv_google),
            root.findViewById(R.id.tv_or), root.findViewById(R.id.tv_tnc), root.findViewById(R.id.tv_welcome),
            root.findViewById(R.id.view_or_left), root.findViewById(R.id.view_or_right)
        )
    }

    /**
     * Returns the repository BaseFragment receives as its factory object, wrapping the ApiService
     * that ServiceLocator holds.
     */
    override fun createViewModelFactory(): LoginRepository {
        val api = ServiceLocator.get(ApiService::class.java) as ApiService
        return LoginRepository(api)
    }

    override fun getViewModelClass(): Class<AuthViewModel> = AuthViewModel::class.java

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 102 is handled here; every other code is left to the superclass call
        // above.
        if (requestCode != 102) return

        // getResult below throws ApiException when Google sign-in did not succeed; that path only
        // prints and logs the status code and never shows the progress bar.
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            val account = task.getResult(ApiException::class.java)

            // Show loading while authenticating
            binding.progressBar.visibility = View.VISIBLE

            val apiUrl = defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!
            // Google accounts use the same authenticate call as email login, with login_type "2",
            // an empty password, and the ID token and account id sent; a missing email, token or
            // id is sent as an empty string, not null.
            val fields = hashMapOf(
                "username" to (account.email ?: ""),
                "password" to "",
                "login_type" to "2",
                "social_access_token" to (account.idToken ?: ""),
                "social_id" to (account.id ?: "")
            )
            // Nothing is returned here; the observers in observeViewModel react to what the view
            // model posts, and the progress bar shown above is hidden there.
            viewModel.authenticate(apiUrl, fields)

        } catch (e: ApiException) {
            e.printStackTrace()
            val code = e.statusCode
            val msg = "signInResult:failed code=$code"
            Logger2.log(LoginFragment::class.java.name, msg)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onBackPressed
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            // Registered with this fragment as lifecycle owner, so it intercepts back only while
            // the fragment is at least started.
            override fun handleOnBackPressed() {
                // The try also covers a back press before onViewCreated has loaded defaultData:
                // the lateinit read throws, is caught, and the press does nothing.
                try {
                    // Guest browsing counts as allowed when the setting is missing
                    val isBrowsingAllowed =
                        defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool?.let { it.toInt() == 1 }
                            ?: true
                    // Inside HomeActivity with guest browsing allowed, back just removes this
                    // screen; in any other activity, or in HomeActivity with the setting present
                    // and not 1, finishAffinity closes every activity in the task's affinity.
                    if (requireActivity() is HomeActivity && isBrowsingAllowed) {
                        (requireActivity() as HomeActivity).popFragment(this@LoginFragment)
                    } else {
                        requireActivity().finishAffinity()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isUserVerified = false
        if (requireActivity() is MainActivity) {
            (activity as MainActivity).mImagesGroup.visibility = View.GONE
        }
        // Re-observed for each new view; until isReady first emits, isHomeLaunched keeps its
        // earlier value, which is true for a new fragment.
        sharedViewModel.isReady.observe(viewLifecycleOwner) { ready ->
            isHomeLaunched = ready
        }

        // The shared AppDataStore instance is created on demand before the store is read; the same
        // guard precedes each save in this class.
        if (AppDataStore.instance == null)
            AppDataStore.instance = AppDataStore()
        defaultData = AppDataStore.getDefaultData(requireContext())

        // labelText becomes its existing text, a newline, the terms string, the localized
        // conjunction padded with spaces, and the privacy string; SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text appended right after a span, like the conjunction, out of that span.
        val fullTerms  = SpannableString(getString(R.string.terms_condition))
        fullTerms.setSpan(ThemeColorLinkSpanAlt(this), 0, fullTerms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.labelText.append("\n")
        binding.labelText.append(fullTerms)

        val conjunction = " ${getString(R.string.and)} "
        binding.labelText.append(conjunction)

        val fullPrivacy  = SpannableString(getString(R.string.privacy))
        fullPrivacy.setSpan(ThemeColorLinkSpan(this), 0, fullPrivacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.labelText.append(fullPrivacy)

        // Make the TextView respond to clicks
        binding.labelText.movementMethod = LinkMovementMethod.getInstance()
        // Disable highlight on click
        binding.labelText.setHighlightColor(Color.TRANSPARENT)
        binding.submitButton.setButtonText(getString(R.string.continue_))

        // Background image
        val bgImage = defaultData.theme?.loginSignupScreen?.login_screen_bg_image
        // The theme's user_id is used only when it is present and not 0; a theme user_id of 0, for
        // example, falls back to defaultData.user_id.
        val userId = if (defaultData.theme?.loginSignupScreen?.user_id != null
            && defaultData.theme?.loginSignupScreen?.user_id != 0
        ) {
            defaultData.theme?.loginSignupScreen?.user_id
        } else {
            defaultData.user_id
        }

        if (!bgImage.isNullOrEmpty()) {
            // Parts are joined in order, with slashes after the first three but none between
            // directory and file name, so aws_url A, user 5, app 9, directory bg/ and image a.png
            // give A/5/9/bg/a.png; a null part is written as the text null.
            val logoImageUrl =
                defaultData.aws_url + "/" +
                        userId + "/" +
                        defaultData.app_id + "/" +
                        defaultData.aws_directory?.loginRegister?.loginBackground?.background +
                        "${defaultData.theme?.loginSignupScreen?.login_screen_bg_image}"
            Logger2.log(LoginFragment::class.java.name, logoImageUrl)

            binding.logoImage.load(logoImageUrl)
        }

        val loginScreenLayout =
            defaultData.theme?.loginSignupScreen?.login_screen_layout
        // An empty or missing login_screen_layout selects the plain style, which reads the
        // *_color_object keys, shows the header overlay and logo, and centres the footer through
        // applyLoginLayout's fallback; any other value selects the positioned style in the else
        // branch, which reads the *_text_color_object keys.
        if (loginScreenLayout.isNullOrEmpty()) {

            // Apply layout positioning
            applyLoginLayout("")

            // Background overlay color + opacity
            val headerColors =
                defaultData.theme?.loginSignupScreen?.opacity_color_object?.app_data?.colors
            // Only the first colour is used; a null alpha becomes 0f, which leaves the overlay
            // fully transparent even though it is made visible.
            if (!headerColors.isNullOrEmpty()) {
                binding.headerLayout.apply {
                    visibility = View.VISIBLE
                    setBackgroundColor(Color.parseColor(headerColors[0].hex ?: ""))
                    alpha = headerColors[0].alpha ?: 0f
                }
            }

            binding.arrowImage.visibility = View.VISIBLE

            // App Icon
            val appIconUrl =
                defaultData.theme?.loginSignupScreen?.login_screen_app_logo_image
            // Unlike the background URL, the logo URL always uses defaultData.user_id, not the
            // theme user_id chosen above.
            if (appIconUrl != null) {
                val fullUrl =
                    "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.loginRegister?.loginLogo?.logo}$appIconUrl"
                binding.arrowImage.load(fullUrl)
            }

            // Welcome text: font + size + color
            val fontFamilyName =
                defaultData.theme?.loginSignupScreen?.login_signup_screen_text_font_family
            val fontSize =
                defaultData.theme?.loginSignupScreen?.login_signup_screen_text_font_size
            if (!fontSize.isNullOrEmpty()) {
                // Sizes like "14px" are scaled by 1.5 and applied as sp: 14 becomes 21.0, its text
                // "21.0" becomes "21f", and String.toFloat, which accepts a trailing f, reads 21
                // back; "15px" gives 22.5, which has no ".0" to replace.
                val finalFontSize =
                    ((fontSize.replace("px", "").toDouble() * 1.5f).toFloat().toString()
                        .replace(
                            ".0",
                            "f"
                        )).toFloat()
                binding.hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, finalFontSize)
            }
            binding.hintText.visibility = View.VISIBLE
            val hintTextContent =
                defaultData.theme?.loginSignupScreen?.login_signup_screen_text ?: ""
            binding.hintText.text = hintTextContent
            // A missing family name still builds the path fonts/null.ttf; createFromAsset then
            // throws, the exception is caught, and the hint keeps its current typeface.
            try {
                val font = Typeface.createFromAsset(
                    requireActivity().assets,
                    "fonts/" + fontFamilyName + ".ttf"
                )
                binding.hintText.typeface = font
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val hintTextColorObj =
                defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object
            if (hintTextColorObj != null) {
                // Only the first colour of a set is used, here and in every hex lookup below.
                if (hintTextColorObj.app_data?.colors != null && hintTextColorObj.app_data?.colors!!.isNotEmpty()) {
                    val color = Color.parseColor(hintTextColorObj.app_data?.colors!![0].hex.toString())
                    binding.hintText.setTextColor(color)
                }
            }

            // Secondary color
            val secondaryColor =
                defaultData.theme?.loginSignupScreen?.login_screen_secondary_color_object?.app_data?.colors?.get(0)?.hex
            // ColorStateList.valueOf yields one colour for every state, so focused and unfocused
            // hints, end icons and box strokes all take the same secondary colour.
            if (!secondaryColor.isNullOrEmpty()) {
                binding.emailLayout.defaultHintTextColor =
                    ColorStateList.valueOf(Color.parseColor(secondaryColor))
                binding.passwordLayout.defaultHintTextColor =
                    ColorStateList.valueOf(Color.parseColor(secondaryColor))
                binding.emailInput.setHintTextColor(Color.parseColor(secondaryColor))
                binding.passwordInput.setHintTextColor(Color.parseColor(secondaryColor))
                binding.helperText.setTextColor(Color.parseColor(secondaryColor))
                binding.subtitleText.setTextColor(Color.parseColor(secondaryColor))
                binding.emailLayout.setEndIconTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)))
                binding.passwordLayout.setEndIconTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)))
                binding.emailLayout.setBoxStrokeColorStateList(
                    ColorStateList.valueOf(Color.parseColor(secondaryColor)))
                binding.passwordLayout.setBoxStrokeColorStateList(
                    ColorStateList.valueOf(Color.parseColor(secondaryColor)))
            }

            // Primary color
            val primaryColor =
                defaultData.theme?.loginSignupScreen?.login_screen_primary_color_object?.app_data?.colors?.get(
                    0
                )?.hex
            if (!primaryColor.isNullOrEmpty()) {
                binding.emailInput.setTextColor(Color.parseColor(primaryColor))
                binding.passwordInput.setTextColor(Color.parseColor(primaryColor))
            }

            // Divider, cancel icon and cancel card colors
            val strokeColorSet =
                defaultData.theme?.loginSignupScreen?.login_screen_secondary_color_object
            val strokeColorSetTwo = strokeColorSet
            if (strokeColorSet != null) {
                // Both dividers are set to 0.3 alpha whenever the secondary set exists, even when
                // it has no colours to tint them with.
                binding.dividerA.setAlpha(0.3f)
                binding.dividerB.setAlpha(0.3f)
                if (strokeColorSetTwo?.app_data?.colors != null && strokeColorSetTwo.app_data?.colors!!.isNotEmpty()) {
                    val hexColor = strokeColorSetTwo.app_data?.colors?.get(0)?.hex!!
                    binding.dividerA.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(hexColor))
                    binding.dividerB.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(hexColor))
                    binding.iconImage.setImageTintList(ColorStateList.valueOf(Color.parseColor(hexColor)))
                    // Replacing "#" with "#4D" turns a six-digit #RRGGBB into eight-digit
                    // #AARRGGBB, which parseColor reads with that fixed alpha byte instead of
                    // opaque; this relies on the hex having exactly six digits.
                    binding.cardContainer.setCardBackgroundColor(
                        ColorStateList.valueOf(
                            Color.parseColor(
                                hexColor.replace(
                                    "#",
                                    "#4D"
                                )
                            )
                        )
                    )
                    binding.emailInput.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(hexColor))
                }
            }

            // Button text color
            val btnBgColorSet =
                defaultData.theme?.loginSignupScreen?.login_screen_button_color_object
            val btnTextColorSet =
                defaultData.theme?.loginSignupScreen?.login_screen_button_text_color_object
            // Button text colour is applied only when both the button background set and the text
            // set exist.
            if (btnBgColorSet != null && btnTextColorSet != null) {
                if (btnTextColorSet.app_data?.colors != null &&
                    btnTextColorSet.app_data!!.colors != null &&
                    btnTextColorSet.app_data!!.colors!!.isNotEmpty()
                ) {
                    val btnTextColor = btnTextColorSet.app_data!!.colors!![0].hex ?: ""
                    binding.submitButton.setTextColor(Color.parseColor(btnTextColor))
                }
            }

            // Button background color
            if (btnBgColorSet?.app_data != null) {
                // The whole app_data, not just its first colour, goes through
                // ViewUtils.toColorSet, and the result is passed with 5f to the button's c method.
                val cs = ViewUtils.toColorSet(btnBgColorSet.app_data)
                binding.submitButton.c(cs, 5f)
            }

        } else {
            // Apply layout positioning
            applyLoginLayout(loginScreenLayout)

            // Hide unnecessary UI
            binding.arrowImage.visibility = View.GONE
            // The positioned style hides the logo and hint text that the plain style shows.
            binding.hintText.visibility = View.GONE

            // Secondary color
            val secondaryColor =
                defaultData.theme?.loginSignupScreen?.login_screen_secondary_text_color_object?.app_data?.colors?.get(
                    0
                )?.hex
            // Besides the fields the plain branch colours, this one also colours labelText and
            // filters iconImage with SRC_IN, which keeps the icon's shape and replaces its
            // colours.
            if (!secondaryColor.isNullOrEmpty()) {
                binding.emailLayout.defaultHintTextColor =
                    ColorStateList.valueOf(Color.parseColor(secondaryColor))
                binding.passwordLayout.defaultHintTextColor =
                    ColorStateList.valueOf(Color.parseColor(secondaryColor))
                binding.emailInput.setHintTextColor(Color.parseColor(secondaryColor))
                binding.passwordInput.setHintTextColor(Color.parseColor(secondaryColor))
                binding.emailLayout.setBoxStrokeColorStateList(
                    ColorStateList.valueOf(Color.parseColor(secondaryColor)))
                binding.passwordLayout.setBoxStrokeColorStateList(
                    ColorStateList.valueOf(Color.parseColor(secondaryColor)))
                binding.helperText.setTextColor(Color.parseColor(secondaryColor))
                binding.subtitleText.setTextColor(Color.parseColor(secondaryColor))
                binding.passwordLayout.setEndIconTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)))
                binding.emailLayout.setEndIconTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)))
                binding.labelText.setTextColor(Color.parseColor(secondaryColor))
                binding.iconImage.setColorFilter(
                    Color.parseColor(secondaryColor),
                    PorterDuff.Mode.SRC_IN
                )
                binding.emailInput.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor(secondaryColor))
            }

            // Primary color
            val primaryColor =
                defaultData.theme?.loginSignupScreen?.login_screen_primary_text_color_object?.app_data?.colors?.get(
                    0
                )?.hex
            if (!primaryColor.isNullOrEmpty()) {
                binding.emailInput.setTextColor(Color.parseColor(primaryColor))
                binding.passwordInput.setTextColor(Color.parseColor(primaryColor))
            }

            // Divider tint and button text color from the button text color set
            val strokeColorSet =
                defaultData.theme?.loginSignupScreen?.login_screen_button_text_color_object?.app_data?.colors?.get(
                    0
                )?.hex
            // Here the button text colour also tints both dividers, without the 0.3 alpha the
            // plain branch applies.
            if (!strokeColorSet.isNullOrEmpty()) {
                binding.dividerA.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor(strokeColorSet))
                binding.dividerB.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor(strokeColorSet))
                binding.submitButton.setTextColor(Color.parseColor(strokeColorSet))
            }

            // Button background and cancel card color
            val btnType =
                defaultData.theme?.loginSignupScreen?.login_screen_button_color_object?.app_data?.colors?.get(
                    0
                )?.hex
            if (!btnType.isNullOrEmpty()) {
                binding.submitButton.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor(btnType))
                // Same alpha-prefix conversion as the plain branch, but with "#1A" as the fixed
                // alpha byte and the button colour as the base.
                binding.cardContainer.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(btnType?.replace("#", "#1A"))))
            }

            // Set button opacity
            val background = binding.submitButton.background
            if (background != null) {
                val btnBgColorOpacity =
                    defaultData.theme?.loginSignupScreen?.login_screen_button_color_object?.app_data?.colors?.get(
                        0
                    )?.alpha
                if (btnBgColorOpacity != null)
                    background.alpha = (btnBgColorOpacity.toString().toFloat() * 255).toInt()
            }

            // Button color set
            val btnBgColorSet =
                defaultData.theme?.loginSignupScreen?.login_screen_button_color_object
            // Runs even when the button colour object is missing, in which case toColorSet
            // receives null.
            val cs = ViewUtils.toColorSet(btnBgColorSet?.app_data)
            binding.submitButton.c(cs, 5f)
        }

        // General settings
        val generalSettings =
            defaultData.theme?.app_settings?.general_settings!!

        // general_settings is read with !!, so the rest of setup requires it. The double negation
        // makes this true exactly when login_screen_layout is null or empty, which is the plain
        // style.
        val isPlainBackground = !(!loginScreenLayout.isNullOrEmpty())

        // Show Google login option
        val isGoogleAllowed = generalSettings.social_login_google_allowed_bool?.toInt()
        // Only an exact 1 shows a social option; null or any other value hides it. bottomCard
        // carries the Google click handler wired below.
        if (isGoogleAllowed != 1) {
            binding.bottomCard.visibility = View.GONE
        } else {
            binding.bottomCard.visibility = View.VISIBLE
        }

        // Show Facebook login option
        val isFbAllowed = generalSettings.social_login_fb_allowed_bool?.toInt()
        if (isFbAllowed != 1) {
            binding.topCard.visibility = View.GONE
        } else {
            binding.topCard.visibility = View.VISIBLE
        }

        // Email login option
        if (isPlainBackground) {
            // In the plain style the email group is shown whatever enable_login_with_email says;
            // only the positioned style honours that flag.
            binding.emailGroup.visibility = View.VISIBLE
        } else {
            val isEmailLoginEnabled =
                generalSettings.enable_login_with_email?.toInt()
            // A disabled email login hides passwordGroup as well as the email group.
            if (isEmailLoginEnabled != 1) {
                binding.passwordGroup.visibility = View.GONE
                binding.emailGroup.visibility = View.GONE
            } else {
                binding.emailGroup.visibility = View.VISIBLE
            }
        }

        // If both FB and Google are not allowed, hide the "or" group too
        val isFbAllowedFinal =
            generalSettings.social_login_fb_allowed_bool?.toInt()
        // Unlike the checks above, this needs both flags to be exactly 0, so a missing flag leaves
        // passwordGroup as earlier code left it.
        if (isFbAllowedFinal == 0) {
            val isGoogleAllowedFinal =
                generalSettings.social_login_google_allowed_bool?.toInt()
            if (isGoogleAllowedFinal == 0) {
                binding.passwordGroup.visibility = View.GONE
            }
        }
        // apply social_icons_shapes
        val socialIconsShape =
            defaultData.theme?.loginSignupScreen?.login_screen_social_icons_shape

        // toString on a null shape yields "null", which matches no branch, so the cards keep their
        // layout defaults.
        applySocialIconsShape(socialIconsShape.toString())

        defaultData.theme?.app_settings?.general_settings?.social_login_google_allowed_bool?.toInt()

        // Forgot password click
        binding.subtitleText.setOnClickListener(LoginClickListener(this, 0))
        //Continue as Guest
        val browsingAllowed =
            defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
        // With no guest browsing setting, the cancel card keeps the visibility the layout gave it;
        // 1 shows it and any other value hides it.
        if (browsingAllowed != null) {
            if (browsingAllowed.toInt() == 1)
                binding.cardContainer.visibility = View.VISIBLE
            else
                binding.cardContainer.visibility = View.GONE
        }

        // cancel button click
        binding.cardContainer.setOnClickListener(
            ClickDispatcher(
                10,
                this
            )
        )

        // Email field end icon click
        binding.emailLayout.setEndIconOnClickListener(
            ClickHandler(
                8,
                this
            )
        )

        // Continue button click
        binding.submitButton.setOnClickListener(LoginClickListener(this, 1))


        // Google login click
        binding.bottomCard.setOnClickListener(
            GoogleLoginClickListener()
        )

        // Observers are attached last, after every view they touch has been configured.
        observeViewModel()
    }

    /**
     * Needs loginData, so it is called only from handleLoginResult after a successful login; its
     * result continues the chain in the authCookiesResult observer.
     */
    private fun fetchAuthCookies() {
        val apiUrlCookies = defaultData.api_version_info?.api_ams_wc_get_user_auth_cookies?.apiUrl!!
        viewModel.getAuthCookies(apiUrlCookies, "${loginData.token_type} ${loginData.access_token}")
    }

    /**
     * Wires the login chain: a login result goes to handleLoginResult, which calls
     * fetchAuthCookies; any non-null cookie result triggers getUserProfile; any non-null profile
     * result leads to navigation. Each observer uses viewLifecycleOwner, so it stops with the view
     * and is attached again for the next view.
     */
    private fun observeViewModel() {
        // verifyUserResult
        viewModel.verifyUserResult.observe(viewLifecycleOwner) { result ->
            result?.let {
                // Any non-null result, an error included, locks the email field and sets
                // isUserVerified. The email can't be edited again until the email step shows anew.
                binding.progressBar.visibility = View.GONE
                binding.emailInput.isFocusable = false
                binding.emailInput.isFocusableInTouchMode = false
                binding.emailInput.isClickable = false

                isUserVerified = true
                when (it) {
                    is ApiResult.Success -> {
                        val verifyData = it.value
                        // If user_login is empty, show "new password" UI
                        if (verifyData.user_login.isNullOrEmpty()) {
                            // An empty or null user_login puts the screen in new-password mode:
                            // the forgot link is hidden and labelText is shown only when a terms
                            // page URL is configured. An error result changes neither the mode nor
                            // the hint.
                            binding.passwordLayout.hint = getString(R.string.new_password)
                            isNewPasswordMode = true
                            binding.subtitleText.visibility = View.GONE
                            hasTermsUrl = !defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url.isNullOrEmpty()
                            if (hasTermsUrl) binding.labelText.visibility = View.VISIBLE else binding.labelText.visibility = View.GONE
                        } else {
                            // Show regular password entry
                            binding.passwordLayout.hint = getString(R.string.password)
                            isNewPasswordMode = false
                            binding.subtitleText.visibility = View.VISIBLE
                        }
                        // Both success cases reveal the password field.
                        binding.passwordLayout.visibility = View.VISIBLE
                    }

                    else -> Unit
                }
            }
        }

        // loginResult
        viewModel.loginResult.observe(viewLifecycleOwner) { result ->
            result?.let { handleLoginResult(it) }
        }

        // secondLoginResult
        viewModel.secondLoginResult.observe(viewLifecycleOwner) { result ->
            result?.let { handleLoginResult(it) }
        }

        // authCookiesResult
        viewModel.authCookiesResult.observe(viewLifecycleOwner) { result ->
            result?.let {
                when (it) {
                    is ApiResult.Success -> {
                        // Store into data store
                        if (AppDataStore.instance == null)
                            AppDataStore.instance = AppDataStore()
                        // Cookie data is saved as JSON through saveUserProfile, the same method
                        // the profile result calls next.
                        AppDataStore.saveUserProfile(
                            requireContext(),
                            Gson().toJson(it.value)
                        )
                    }

                    else -> { }
                }

                // Proceed to user profile
                val userProfileUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
                // Runs for every non-null cookie result, errors included, so a cookie failure does
                // not stop the profile fetch.
                viewModel.getUserProfile(userProfileUrl, "${loginData.token_type} ${loginData.access_token}")
            }
        }

        // userProfileResult
        viewModel.userProfileResult.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            // The progress bar is hidden before the null check, so even a null emission clears it.
            result?.let {
                when (it) {
                    is ApiResult.Success -> {
                        // Store into data store
                        if (AppDataStore.instance == null)
                            AppDataStore.instance = AppDataStore()

                        AppDataStore.saveUserProfile(requireContext(), Gson().toJson(it.value))
                    }

                    else -> { }
                }
                // Navigate to Home after user profile fetch (success or error)
                if (!isHomeLaunched) {
                    // When isHomeLaunched is false, isBusy is set and this fragment is popped; the
                    // cast requires the host to be HomeActivity.
                    sharedViewModel.isBusy.value = true
                    (requireActivity() as HomeActivity).popFragment(this@LoginFragment)
                } else {
                    val intent = Intent(this@LoginFragment.requireActivity(), HomeActivity::class.java)
                    // CLEAR_TASK with NEW_TASK removes every activity in the existing task before
                    // HomeActivity starts, and the current activity is finished as well.
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    this@LoginFragment.requireActivity().startActivity(intent)
                    this@LoginFragment.requireActivity().finish()
                }
            }
        }

        sharedViewModel.isDirty.observe(viewLifecycleOwner) { updated ->
            if (updated) {
            }

        }
    }

    /**
     * Shared by the loginResult and secondLoginResult observers, so both logins follow one path.
     * ApiResult variants other than Success and Error are ignored and leave the progress bar as it
     * is.
     */
    private fun handleLoginResult(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success<*> -> {
                // Save loginData
                loginData = result.value as LoginData
                // apply writes the isLoggedIn flag asynchronously, so this method does not wait
                // for the disk write.
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("isLoggedIn", true)
                    .apply()
                if (AppDataStore.instance == null)
                    AppDataStore.instance = AppDataStore()
                // loginData is assigned above before fetchAuthCookies runs, since that call builds
                // its header from it.
                AppDataStore.saveLoginData(requireContext(), Gson().toJson(loginData))

                // Now fetch auth cookies
                fetchAuthCookies()
            }

            is ApiResult.Error -> {
                // Show error toast
                ToastUtils.makeText(
                    requireContext(),
                    result.errorBody?.message ?: getString(R.string.some_error_occured)
                ).show()
                // Only the error path hides the progress bar here; on success it stays visible
                // until the profile result arrives.
                binding.progressBar.visibility = View.GONE
            }
            else -> { }
        }
    }

    /**
     * Requires a terms page URL in general settings, since !! throws without one. The URL reaches
     * TermsWebViewFragment as its "url" argument.
     */
    fun openTermsAndConditions() {
        val dataUrl = defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url!!

        val fragment = TermsWebViewFragment().apply {
            arguments = Bundle().apply {
                putString("url", dataUrl)
            }
        }

        if (requireActivity() is HomeActivity) {
            showFragment(fragment)
        } else {
            // add keeps this screen in place under the terms fragment, and the back stack entry
            // lets back remove the terms fragment and return here.
            requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

        /**
         * Each call builds fresh params, dropping rules from any earlier call; footerLayout's
         * parent must be a RelativeLayout for these rules to take effect.
         */
        fun applyLoginLayout(layout: String) {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // "up" places the footer below the cancel card, "bottom" or "down" anchors it to the
        // bottom, and "center" or any other value, including the empty string the plain style
        // passes, centres it.
        when (layout) {
            "up" -> {
                // main container directly below the cancel card
                params.addRule(RelativeLayout.BELOW, binding.cardContainer.id)
            }

            "bottom", "down" -> {
                // onViewCreated never resets hasTermsUrl, and it is false on a fragment's first
                // view, so there the footer aligns to the parent bottom; the labelText anchor is
                // used only when a verification on an earlier view set it.
                if (hasTermsUrl) {
                    // above the terms text
                    params.addRule(RelativeLayout.ABOVE, binding.labelText.id)
                } else {
                    // at absolute bottom
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
            }

            "center" -> {
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
            }

            else -> {
                // fallback to center
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
            }

        }
        binding.footerLayout.layoutParams = params
    }

    /**
     * "circle" and "square" add 108dp side margins to contentLayout, whose parent must be a
     * LinearLayout, and hide errorText and titleText. "oval" and "rectangle" show those views and
     * leave margins unchanged. "circle" and "oval" give both cards a 30dp corner radius; "square"
     * and "rectangle" give 6dp.
     */
    fun applySocialIconsShape(shape: String) {
        when (shape) {
            "circle" -> {
                val displayMetrics = this.context?.resources?.displayMetrics
                // calculate margins
                val textInputDp  = 108f
                // applyDimension converts dp to pixels using display density; at density 2.0, for
                // example, 108dp gives 216 px, and toInt drops any fraction.
                val marginPx = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, textInputDp, displayMetrics)
                    .toInt()

                // apply margins to social logins layout
                val textParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { setMargins(marginPx, 0, marginPx, 0) }
                binding.contentLayout.layoutParams = textParams

                // card radii
                binding.bottomCard.radius = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, this.context?.resources?.displayMetrics)
                binding.topCard.radius = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, this.context?.resources?.displayMetrics)


                // visibility
                binding.errorText.visibility = View.GONE
                binding.titleText.visibility = View.GONE
            }

            "square" -> {
                // Same as "circle" except for the 6dp card radius below.
                val displayMetrics = this.context?.resources?.displayMetrics
                // calculate margins
                val textInputDp  = 108f
                val marginPx = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, textInputDp, displayMetrics)
                    .toInt()

                // apply margins to social logins layout
                val textParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { setMargins(marginPx, 0, marginPx, 0) }
                binding.contentLayout.layoutParams = textParams

                // card radii
                binding.bottomCard.radius = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, this.context?.resources?.displayMetrics)
                binding.topCard.radius = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, this.context?.resources?.displayMetrics)


                // visibility
                binding.errorText.visibility = View.GONE
                binding.titleText.visibility = View.GONE
            }

            "oval" -> {
                // visibility
                binding.errorText.visibility = View.VISIBLE
                binding.titleText.visibility = View.VISIBLE

                // card radii
                binding.bottomCard.radius = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, this.context?.resources?.displayMetrics)
                binding.topCard.radius = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, this.context?.resources?.displayMetrics)
            }

            "rectangle" -> {
                // visibility
                binding.errorText.visibility = View.VISIBLE
                binding.titleText.visibility = View.VISIBLE

                // card radii
                binding.bottomCard.radius = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, this.context?.resources?.displayMetrics)
                binding.topCard.radius = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, this.context?.resources?.displayMetrics)
            }


        }
    }


}
