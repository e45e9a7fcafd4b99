package app.melririo.android.network.models.countries

data class CountryDataItem(
    val code: String = "",
    val name: String = "",
    val states: ArrayList<State> = ArrayList()
)
