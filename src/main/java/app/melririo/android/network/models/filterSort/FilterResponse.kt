package app.melririo.android.network.models.filterSort

data class FilterResponse(
    val id: Int? = null,
    val name: String? = null,
    val values: List<Values>? = null
)
