package app.melririo.android.network.models.settings

class SettingsData : ArrayList<SettingsDataItem>()
