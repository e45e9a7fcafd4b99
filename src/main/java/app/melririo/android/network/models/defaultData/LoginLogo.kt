package app.melririo.android.network.models.defaultData

data class LoginLogo(
    val logo: String? = null
)
