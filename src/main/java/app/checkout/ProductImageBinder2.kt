/*
 * Loads an image's src into the iv_product view inside a given item view, using Coil's shared
 * image loader. The request targets that ImageView and attaches an ImageLoadListener built for it;
 * enqueue returns at once while loading runs asynchronously, and Coil manages the request from
 * there.
 */
package app.checkout

import android.view.View
import android.widget.ImageView
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Image
import coil.Coil
import coil.request.ImageRequest

object ProductImageBinder2 : (Int, Image, List<*>, View) -> Unit {
    override fun invoke(
        position: Int,
        image: Image,
        images: List<*>,
        imageview: View
    ) {
        val imageAttachmentsUrls = image.src
        // If the item view has no iv_product child this is null, and reading its context throws.
        val imageView = imageview.findViewById<ImageView>(R.id.iv_product)
        val imageLoader = Coil.imageLoader(imageView.context)
        val imageRequest = ImageRequest.Builder(imageView.context)
            .data(imageAttachmentsUrls)
            .target(imageView)
            .listener(ImageLoadListener(imageView))
            .build()
        imageLoader.enqueue(imageRequest)
    }
}
