package app.melririo.android.network.models.postDetailResponse

data class Content(
    val rendered: String? = null
)
