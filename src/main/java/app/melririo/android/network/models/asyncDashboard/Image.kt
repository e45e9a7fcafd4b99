package app.melririo.android.network.models.asyncDashboard

data class Image(
    val id: Int? = null,
    val src: String? = null,
    val medium: String? = null,
    val thumbnail: String? = null,
    var isSelected: Boolean = false
)
