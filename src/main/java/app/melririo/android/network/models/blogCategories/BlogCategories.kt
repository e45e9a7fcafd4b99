package app.melririo.android.network.models.blogCategories

class BlogCategories : ArrayList<BlogCategory>()
