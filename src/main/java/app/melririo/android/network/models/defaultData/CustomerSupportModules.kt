package app.melririo.android.network.models.defaultData

/**
 * Chat modules; the one with module_status 1 is used.
 */
data class CustomerSupportModules(
    val status: Int? = null,
    val data: List<CustomerSupportModule>? = null
)
