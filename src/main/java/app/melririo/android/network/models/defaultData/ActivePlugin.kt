package app.melririo.android.network.models.defaultData

data class ActivePlugin(
    val plugin: String? = null
)
