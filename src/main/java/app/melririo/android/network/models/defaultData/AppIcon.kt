package app.melririo.android.network.models.defaultData

data class AppIcon(
    val display: String? = null
)
