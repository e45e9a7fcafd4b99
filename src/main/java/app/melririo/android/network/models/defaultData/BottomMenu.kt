package app.melririo.android.network.models.defaultData

/**
 * The bottom bar of the home screen: on when status is 1, one tab per item.
 */
data class BottomMenu(
    val status: Int? = null,
    val items: List<BottomMenuItem>? = null
)
