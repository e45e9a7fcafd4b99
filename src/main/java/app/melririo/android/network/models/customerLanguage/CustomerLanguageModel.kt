package app.melririo.android.network.models.customerLanguage

/**
 * A language the app offers (a fixed list, not from the server).
 */
data class CustomerLanguageModel(
    val name: String,
    val title: String,
    val code: String,
    val systemCode: String,
    var isChecked: Boolean = false
)
