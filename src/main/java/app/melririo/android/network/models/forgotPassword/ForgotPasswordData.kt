package app.melririo.android.network.models.forgotPassword

data class ForgotPasswordData(
    val message: String? = null
)
