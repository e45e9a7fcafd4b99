package app.melririo.android.network.models.customMenu

data class CustomMenuItem(
    val title: String? = null,
    val type: String? = null,
    val url: String? = null,
    val post_type: String? = null,
    val `object`: String? = null,
    val object_id: String? = null,
    val children: List<CustomMenuItem> = emptyList()
)
