package app.melririo.android.network.models.countries

class CountryData : ArrayList<CountryDataItem>()
