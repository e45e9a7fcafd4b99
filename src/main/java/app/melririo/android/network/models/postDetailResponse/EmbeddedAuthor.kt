package app.melririo.android.network.models.postDetailResponse

data class EmbeddedAuthor(
    val name: String? = null,
    val avatar_urls: AvatarUrls? = null
)
