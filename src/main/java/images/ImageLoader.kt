package images

import android.content.Context
import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

/**
 * Loads a picture from a URL into an image view with Coil.
 */
object ImageLoader {
    /**
     * radius is the corner radius in dp; 0 leaves the corners square.
     */
    fun load(context: Context, url: String?, imageView: ImageView, radius: Int) {
        val request = ImageRequest.Builder(context).data(url).target(imageView)
        if (radius > 0) {
            request.transformations(RoundedCornersTransformation(radius * context.resources.displayMetrics.density))
        }
        context.imageLoader.enqueue(request.build())
    }
}
