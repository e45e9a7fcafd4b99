package app.melririo.android.network.models.defaultData

/**
 * module is "custom_script", "tawkto", "custom_url", "livechat", "zendesk" or "intercom".
 */
data class CustomerSupportModule(
    val module: String? = null,
    val module_status: Int? = null,
    val module_data: ModuleData? = null
)
