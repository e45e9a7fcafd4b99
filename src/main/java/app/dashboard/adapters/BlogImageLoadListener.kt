/*
 * Coil calls onSuccess after the image has been set, and the holder's image view then gets a
 * height tied to its width.
 */
package app.dashboard.adapters

import coil.request.ImageRequest
import coil.request.SuccessResult

// Resizes the blog banner image once it has loaded
class BlogImageLoadListener(private val holder: BlogBannerAdapter.BlogViewHolder) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        with(holder) {
            binding.ivBlog.apply {
            // Both limits get the same value, which fixes the height: a 1000 px wide view gets 568
            // px, and a view not yet laid out has width 0, giving 0.
            minimumHeight = (width * 0.568).toInt()
            maxHeight = (width * 0.568).toInt()
        }
        }
    }
}
