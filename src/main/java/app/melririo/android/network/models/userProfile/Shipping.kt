package app.melririo.android.network.models.userProfile

/**
 * The positional order (address_1 ... state) is the one callers use.
 */
data class Shipping(
    val address_1: String? = null,
    val address_2: String? = null,
    val city: String? = null,
    val company: String? = null,
    val country: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val postcode: String? = null,
    val state: String? = null
)
