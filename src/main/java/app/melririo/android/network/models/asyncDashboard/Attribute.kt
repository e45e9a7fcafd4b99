package app.melririo.android.network.models.asyncDashboard

/**
 * defaultSelectedValue is set by the app, not the server.
 */
data class Attribute(
    val id: Int? = null,
    val name: Any? = null,
    val options: List<String> = emptyList(),
    val option: String? = null,
    val visible: Boolean = false,
    val variation: Boolean? = null,
    var defaultSelectedValue: String = ""
)
