package app.melririo.android.network.models.productDetail

import app.melririo.android.network.models.asyncDashboard.Image

/**
 * The gallery's images and the one shown first (not from the server).
 */
data class ProductDetailsImageModel(
    val selectedImage: Int,
    val imagesList: ArrayList<Image>
)
