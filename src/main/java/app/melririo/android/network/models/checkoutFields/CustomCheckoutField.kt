package app.melririo.android.network.models.checkoutFields

import android.content.Context
import app.melririo.android.network.models.userProfile.Billing
import app.melririo.android.network.models.userProfile.Shipping

/**
 * One billing or shipping field of the checkout form. name is the field's key, such as
 * "billing_first_name"; type is "text", "password", "textarea", "select", "radio",
 * "multiselect", "date", "checkbox", "country", "state" or "heading". fieldText and userInput
 * hold what the user entered.
 */
data class CustomCheckoutField(
    val name: String? = null,
    val label: String? = null,
    val type: String? = null,
    val placeholder: String? = null,
    val options: List<String>? = null,
    var fieldText: String = "",
    var userInput: String = ""
) {
    /** What a form row shows: its label, its text and the kind of input. */
    data class CustomField(val fieldName: String, val fieldText: String, val fieldType: String)

    /**
     * The label, and the text taken from the profile's billing or shipping address when the key
     * names one of its fields (otherwise the text entered so far). Phone keys take a "number"
     * input and email keys an "email" one.
     */
    fun getCustomField(context: Context, billing: Billing? = null, shipping: Shipping? = null): CustomField {
        val key = name ?: ""
        val profileText = when {
            key.startsWith("billing_") -> when (key.removePrefix("billing_")) {
                "first_name" -> billing?.first_name
                "last_name" -> billing?.last_name
                "company" -> billing?.company
                "address_1" -> billing?.address_1
                "address_2" -> billing?.address_2
                "city" -> billing?.city
                "state" -> billing?.state
                "postcode" -> billing?.postcode
                "country" -> billing?.country
                "email" -> billing?.email
                "phone" -> billing?.phone
                else -> null
            }
            key.startsWith("shipping_") -> when (key.removePrefix("shipping_")) {
                "first_name" -> shipping?.first_name
                "last_name" -> shipping?.last_name
                "company" -> shipping?.company
                "address_1" -> shipping?.address_1
                "address_2" -> shipping?.address_2
                "city" -> shipping?.city
                "state" -> shipping?.state
                "postcode" -> shipping?.postcode
                "country" -> shipping?.country
                else -> null
            }
            else -> null
        }
        val fieldType = when {
            key.endsWith("phone") -> "number"
            key.endsWith("email") -> "email"
            else -> type ?: "text"
        }
        return CustomField(label ?: placeholder ?: "", profileText ?: fieldText, fieldType)
    }
}
