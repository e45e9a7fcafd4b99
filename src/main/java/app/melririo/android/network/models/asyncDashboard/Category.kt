package app.melririo.android.network.models.asyncDashboard

data class Category(
    val id: Int? = null,
    val name: String? = null
)
