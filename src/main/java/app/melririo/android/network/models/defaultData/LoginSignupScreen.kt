package app.melririo.android.network.models.defaultData

data class LoginSignupScreen(
    val app_id: Int? = null,
    val user_id: Int? = null,
    val login_screen_app_logo_image: String? = null,
    val login_screen_bg_image: String? = null,
    val login_screen_layout: String? = null,
    val login_screen_social_icons_shape: String? = null,
    val login_signup_screen_text: String? = null,
    val login_signup_screen_text_color: String? = null,
    val login_signup_screen_text_font_family: String? = null,
    val login_signup_screen_text_font_size: String? = null,
    val login_screen_button_color_object: HeaderPrimaryColorObject? = null,
    val login_screen_button_text_color_object: HeaderPrimaryColorObject? = null,
    val login_screen_primary_color_object: HeaderPrimaryColorObject? = null,
    val login_screen_primary_text_color_object: HeaderPrimaryColorObject? = null,
    val login_screen_secondary_color_object: HeaderPrimaryColorObject? = null,
    val login_screen_secondary_text_color_object: HeaderPrimaryColorObject? = null,
    val login_signup_screen_text_color_object: HeaderPrimaryColorObject? = null,
    val opacity_color_object: HeaderPrimaryColorObject? = null
)
