package app.melririo.android.network.models.login

data class VerifyUserData(
    val user_login: String? = null
)
