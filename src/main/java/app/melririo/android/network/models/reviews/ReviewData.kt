package app.melririo.android.network.models.reviews

class ReviewData : ArrayList<ReviewDataItem>()
