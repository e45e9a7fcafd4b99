package app.checkout

import android.view.View
import android.widget.ImageView
import app.dashboard.adapters.ProductClickListener
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Image
import coil.Coil
import coil.request.ImageRequest

/**
 * Binds a product image: loads its thumbnail, outlines the selected image and
 * forwards clicks to the owning [GalleryFragment].
 */
class ProductImageBinder(
    val selectionHandler: GalleryFragment
) : Function4<Int, Image, List<Image>, View, Unit> {
    override fun invoke(position: Int, item: Image, items: List<Image>, root: View) {
        val imageView = root.findViewById<ImageView>(R.id.iv_product)
        val url = item.thumbnail
        // Build an image request for the thumbnail targeting the view and enqueue it
        val imageLoader = Coil.imageLoader(imageView.context)
        val requestBuilder = ImageRequest.Builder(imageView.context)
        requestBuilder.data(url)
        requestBuilder.target(imageView)
        imageLoader.enqueue(requestBuilder.build())
        // Both branches set the background because row views are reused; without the else, a
        // recycled view would keep another image's outline.
        if (item.isSelected) {
            imageView.setBackgroundResource(R.drawable.bg_outline)
        } else {
            imageView.setBackgroundResource(android.R.color.transparent)
        }
        // A new listener is attached on each bind so it carries this row's position and the
        // current list, not those of a recycled row.
        imageView.setOnClickListener(
            ProductClickListener(selectionHandler, position, items)
        )
    }
}
