package app.melririo.android.network.models.pagesData

data class Title(
    val rendered: String? = null
)
