package app.melririo.android.network.response

data class AllAppsResponse(
    val code: Int? = null,
    val data: List<Data>? = null
)
