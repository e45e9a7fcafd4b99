package app.melririo.android.network.models.postDetailResponse

import app.melririo.android.network.models.pagesData.Title

data class PostDetailResponseItem(
    val id: Int? = null,
    val link: String? = null,
    val date: String? = null,
    val author: Int? = null,
    val title: Title = Title(),
    val content: Content = Content(),
    val featured_image_src: String? = null,
    val _embedded: Embedded? = null
)
