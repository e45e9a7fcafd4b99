package app.melririo.android.network.models.defaultData

/**
 * loginSignupScreen is the one camelCase key.
 */
data class Theme(
    val app_settings: AppSettings? = null,
    val app_monetization: AppMonetization? = null,
    val subscription_add_ons: SubscriptionAddOns? = null,
    val base_style: BaseStyle? = null,
    val dashboard_screen: DashboardScreen? = null,
    val loginSignupScreen: LoginSignupScreen? = null,
    val bottom_menu: BottomMenu? = null
)
