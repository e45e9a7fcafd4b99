package app.melririo.android.network.models.asyncDashboard

data class Image(
    val id: Int? = null,
    val src: String = "",
    val medium: String = "",
    val thumbnail: String? = null,
    var isSelected: Boolean = false
)
