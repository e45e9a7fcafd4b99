package app.melririo.android.network.response

data class ErrorBody(
    val message: String? = null
)
