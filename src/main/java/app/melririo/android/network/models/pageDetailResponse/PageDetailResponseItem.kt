package app.melririo.android.network.models.pageDetailResponse

import app.melririo.android.network.models.pagesData.Title
import app.melririo.android.network.models.postDetailResponse.Content

data class PageDetailResponseItem(
    val link: String? = null,
    val title: Title = Title(),
    val content: Content = Content()
)
