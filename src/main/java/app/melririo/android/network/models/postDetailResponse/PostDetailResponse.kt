package app.melririo.android.network.models.postDetailResponse

class PostDetailResponse : ArrayList<PostDetailResponseItem>()
