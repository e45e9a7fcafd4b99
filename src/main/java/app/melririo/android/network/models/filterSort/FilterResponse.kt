package app.melririo.android.network.models.filterSort

data class FilterResponse(
    val id: String = "",
    val label: String? = null,
    val values: List<Values> = emptyList()
)
