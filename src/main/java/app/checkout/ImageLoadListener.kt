package app.checkout

import android.widget.ImageView
import coil.request.ImageRequest

/**
 * The load listener of a gallery page image; the callbacks keep coil's defaults.
 */
class ImageLoadListener(val imageView: ImageView) : ImageRequest.Listener
