package app.melririo.android.network.models.postsData

import app.melririo.android.network.models.pagesData.Title

data class PostsDataItem(
    val id: Int? = null,
    val link: String? = null,
    val title: Title = Title(),
    val date: String? = null,
    val featured_image_src: String? = null,
    val source_url: String? = null
)
