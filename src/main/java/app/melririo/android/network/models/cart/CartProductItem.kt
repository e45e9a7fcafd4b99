package app.melririo.android.network.models.cart

import app.melririo.android.network.models.asyncDashboard.Image
import app.melririo.android.network.models.asyncDashboard.Value

/**
 * A cart line, kept on the device (not from the server).
 */
data class CartProductItem(
    var id: Int = 0,
    var name: String = "",
    var imageUrl: String = "",
    var images: List<Image>? = null,
    var quantity: String = "",
    var price: String = "",
    var oldPrice: String = "",
    var onSale: Boolean? = null,
    var points: Int = 0,
    var stockStatus: String? = null,
    var stockStatusVisible: Boolean? = null,
    var inStock: Boolean? = null,
    var variationId: String? = null,
    var averageRating: String? = null,
    var ratingCount: Int? = null,
    var attributes: String = "",
    var originalProduct: Value? = null,
    var value: Value? = null
)
