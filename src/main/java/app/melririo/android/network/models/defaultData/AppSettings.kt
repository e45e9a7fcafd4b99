package app.melririo.android.network.models.defaultData

data class AppSettings(
    val general_settings: GeneralSettings? = null,
    val android_permissions: AndroidPermissions? = null,
    val app_social_links: AppSocialLinks? = null,
    val checkout_settings: CheckoutSettings? = null,
    val cms_settings: CmsSettings? = null,
    val customer_information: CustomerInformation? = null,
    val menu: Menu? = null,
    val post_settings: PostSettings? = null,
    val product_settings: ProductSettings? = null,
    val web_view_settings: WebViewSettings? = null
)
