package app.melririo.android.network.models.defaultData

data class SubscriptionAddOns(
    val consent_form_feature: ConsentFormFeature? = null,
    val customer_support_modules: CustomerSupportModules? = null,
    val language_support_feature: LanguageSupportFeature? = null,
    val multisite_support_feature: MultisiteSupportFeature? = null
)
