/*
 * Holds the values one list row shows for a post or product. The post adapter reads a few of them,
 * and the product adapter reads most of them. The product adapter also writes cartQuantity and
 * inCart back when a cart button changes the count.
 */
package app.catalog.list

class PostItem {
    var id: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var dateText: String? = null

    var showStar: Boolean = false

    val enabled: Boolean = true

    var cartType: Int = 0

    var price: String = ""

    var originalPrice: String = ""

    var hideOriginalPrice: Boolean = false

    var rating: String = ""

    var productType: String = ""

    var variantIds: MutableList<Int> = mutableListOf()

    var ratingCount: Int = 0

    var showDiscount: Boolean = false

    var discountPercent: String = ""

    var percentColor: String = ""

    var percentTextColor: String = ""
    var stockText: String = ""
    var inStock: Boolean = false
    var stockStatus: Int = 0
    var discountType: Int = 0

    var inCart: Boolean = false

    var cartQuantity: Int = 0
    var showRating: Boolean = false
    var showCartButton: Boolean = true

    var centerCrop: Boolean = false

    /**
     * Only "soft_corner" gives rounded images and cards; "sharp_corner" and any other value get
     * square corners.
     */
    var cornerStyle: String = "soft_corner"
    var aspectRatio: String = "1:1"
}
