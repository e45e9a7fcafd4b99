package app.melririo.android.network.models.filterSort

data class Values(
    val term_id: Int? = null,
    val label: String? = null
)
