package app.melririo.android.network.models.login

data class LoginData(
    val token_type: String? = null,
    val access_token: String? = null
)
