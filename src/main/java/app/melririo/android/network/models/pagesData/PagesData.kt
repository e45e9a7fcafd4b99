package app.melririo.android.network.models.pagesData

class PagesData : ArrayList<PagesDataItem>()
