package app.melririo.android.network.models.pagesData

data class PagesDataItem(
    val id: Int? = null,
    val parent: Int? = null,
    val title: Title = Title(),
    val link: String? = null
)
