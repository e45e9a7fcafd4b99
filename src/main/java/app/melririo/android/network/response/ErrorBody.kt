package app.melririo.android.network.response

/**
 * The body of an error answer.
 */
data class ErrorBody(
    val message: String? = null
)
