package app.melririo.android.network.models.changePassword

data class ChangePasswordData(
    val message: String? = null
)
