package app.melririo.android.network.models.countries

data class CountryDataItem(
    val code: String? = null,
    val name: String? = null,
    val states: ArrayList<State>? = null
)
