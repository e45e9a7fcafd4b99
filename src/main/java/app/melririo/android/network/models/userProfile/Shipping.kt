package app.melririo.android.network.models.userProfile

/**
 * The positional order (address_1 ... state) is the one callers use.
 */
data class Shipping(
    val address_1: String = "",
    val address_2: String = "",
    val city: String = "",
    val company: String = "",
    val country: String = "",
    val first_name: String = "",
    val last_name: String = "",
    val postcode: String = "",
    val state: String = ""
)
