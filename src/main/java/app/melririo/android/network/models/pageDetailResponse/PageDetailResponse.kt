package app.melririo.android.network.models.pageDetailResponse

class PageDetailResponse : ArrayList<PageDetailResponseItem>()
