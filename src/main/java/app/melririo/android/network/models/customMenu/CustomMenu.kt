package app.melririo.android.network.models.customMenu

class CustomMenu : ArrayList<CustomMenuItem>()
