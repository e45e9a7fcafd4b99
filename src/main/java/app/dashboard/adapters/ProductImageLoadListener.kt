/*
 * Finishes the loading state of one detail-photo row when its Coil request succeeds. The holder's
 * shimmer is stopped and removed from the layout, and the image switches to center crop when the
 * theme's center-crop setting converts to 1.
 */
package app.dashboard.adapters

import app.melririo.android.network.models.defaultData.DefaultData
import android.view.View
import android.widget.ImageView
import coil.request.ImageRequest
import coil.request.SuccessResult

class ProductImageLoadListener(
    val holder: ProductDetailPhotoAdapter.ProductDetailPhotoViewHolder,
    val defaultData: DefaultData
) : ImageRequest.Listener {
    // called once the image has been loaded into the view
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        holder.binding.shimmerLayout.stopShimmer()
        holder.binding.shimmerLayout.visibility = View.GONE
        if (defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_detail_page?.toInt() == 1) {
            holder.binding.placeholderImage.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }
}
