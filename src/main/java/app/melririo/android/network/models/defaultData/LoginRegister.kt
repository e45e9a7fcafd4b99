package app.melririo.android.network.models.defaultData

data class LoginRegister(
    val loginBackground: LoginBackground? = null,
    val loginLogo: LoginLogo? = null
)
