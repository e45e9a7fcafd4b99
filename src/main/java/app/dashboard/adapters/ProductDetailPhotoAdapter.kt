/*
 * Shows a product's detail-page photos in a RecyclerView, each item an image under a shimmer
 * loading effect. Every bind restarts the shimmer and resets the image's aspect ratio and scale
 * type. It then enqueues a Coil request: a placeholder drawable when the image has no source,
 * otherwise the source with a ProductImageLoadListener that ends the shimmer on success. Tapping
 * an image reports its position and the whole list to onImageClicked.
 */
package app.dashboard.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Image
import app.melririo.android.network.models.defaultData.DefaultData
import com.facebook.shimmer.ShimmerFrameLayout
import app.databinding.ShimmerLoadingBinding
import androidx.viewbinding.ViewBindings.findChildViewById
import coil.Coil
import coil.request.ImageRequest

class ProductDetailPhotoAdapter(
    private val context: Context,
    var imageList: ArrayList<Image>,
    private val defaultData: DefaultData,
    private val onImageClicked: (Int, ArrayList<Image>) -> Unit
) : RecyclerView.Adapter<ProductDetailPhotoAdapter.ProductDetailPhotoViewHolder>() {

    class ProductDetailPhotoViewHolder(
        val binding: ShimmerLoadingBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductDetailPhotoViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_product_detail_photo, parent, false)
        val layout = v as ConstraintLayout
        // id of the child view looked up last, reported if it is missing
        var id = R.id.iv_product
        /**
         * As with the other hand-built bindings, id moves ahead before each lookup, so the
         * exception names the first missing view.
         */
        val productImage = findChildViewById(v, R.id.iv_product) as ImageView?
        if (productImage != null) {
            id = R.id.shimmer_view_container
            val shimmer = findChildViewById(v, R.id.shimmer_view_container) as ShimmerFrameLayout?
            if (shimmer != null) {
                // The root ConstraintLayout is passed twice, filling two of the binding's slots.
                return ProductDetailPhotoViewHolder(ShimmerLoadingBinding(layout, layout, productImage, shimmer))
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + v.resources.getResourceName(id)
        )
    }

    override fun onBindViewHolder(holder: ProductDetailPhotoViewHolder, position: Int) {
        val imageItem = imageList[position]
        val tempImages = imageList
        holder.binding.apply {
            // Restarted on every bind because an earlier load may have stopped and hidden the
            // shimmer on this recycled holder.
            shimmerLayout.visibility = View.VISIBLE
            shimmerLayout.startShimmer()
            // The ratio is a theme setting in ConstraintLayout ratio form such as "3:4"; a null or
            // empty value falls back to "1:1". It is set on a clone of the container's constraints
            // and applied back to the container.
            val set = ConstraintSet()
            set.clone(shimmerContainer)
            val imageRatio = defaultData.theme?.app_settings?.product_settings?.image_ratio_on_detail_page
            if (imageRatio == null) {
                set.setDimensionRatio(placeholderImage.id, "1:1")
            } else {
                defaultData.theme?.app_settings?.product_settings?.image_ratio_on_detail_page?.let {
                    if (it.isNotEmpty()) {
                        set.setDimensionRatio(placeholderImage.id, it)
                    } else {
                        set.setDimensionRatio(placeholderImage.id, "1:1")
                    }
                }
            }
            set.applyTo(shimmerContainer)
            // Reset on each bind because an earlier successful load on this holder may have
            // switched it to CENTER_CROP.
            placeholderImage.scaleType = ImageView.ScaleType.FIT_CENTER
            // With no source no listener is attached, so the shimmer is ended here directly before
            // the placeholder drawable is loaded.
            if (imageItem.src.isEmpty()) {
                shimmerLayout.stopShimmer()
                shimmerLayout.visibility = View.INVISIBLE
                val placeholder: Int = R.drawable.img_placeholder
                val imageLoader = Coil.imageLoader(placeholderImage.context)
                val builder = ImageRequest.Builder(placeholderImage.context)
                // image data and target view of the request
                builder.data(placeholder)
                builder.target(placeholderImage)
                imageLoader.enqueue(builder.build())
            } else {
                val src = imageItem.src
                val imageLoader = Coil.imageLoader(placeholderImage.context)
                val builder = ImageRequest.Builder(placeholderImage.context)
                // image data and target view of the request
                builder.data(src)
                builder.target(placeholderImage)
                // placeholder shown while loading
                builder.placeholder(R.drawable.img_placeholder)
                builder.listener(ProductImageLoadListener(holder, defaultData))
                imageLoader.enqueue(builder.build())
            }
            // tempImages was read at bind time, so a tap hands on the list that imageList held
            // then, even if imageList is later reassigned.
            placeholderImage.setOnClickListener { onImageClicked(position, tempImages) }
        }
    }
    override fun getItemCount(): Int = imageList.size
}
