package app.melririo.android.network.models.defaultData

data class AndroidPermissions(
    val is_enable_camera_permission: Int? = null,
    val is_enable_contacts_permission: Int? = null
)
