/*
 * Holds four nullable icon strings, each defaulting to empty.
 */
package app.melririo.android.network.models.defaultData

/**
 * As a data class, equality compares all four strings.
 */
data class Icons(
    val light: String? = "",
    val regular: String? = "",
    val bold: String? = "",
    val flaticon: String? = ""
)
