package app.melririo.android.network.models.defaultData

data class LoginBackground(
    val background: String? = null
)
