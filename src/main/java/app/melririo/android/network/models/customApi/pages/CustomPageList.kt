package app.melririo.android.network.models.customApi.pages

class CustomPageList : ArrayList<CustomPage>()
