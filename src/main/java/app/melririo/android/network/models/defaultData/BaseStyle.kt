package app.melririo.android.network.models.defaultData

data class BaseStyle(
    val header_app_name: String? = null,
    val header_primary_color_object: HeaderPrimaryColorObject? = null,
    val header_secondary_color_object: HeaderSecondaryColorObject? = null
)
