/*
 * Binds paged product rows in a grid or list layout, showing an HTML description, an image sized
 * by aspect ratio and corner style, a stock badge, a price line, a rating, cart controls and a
 * discount badge. Most properties are set again on every bind because rows are recycled.
 * onItemAction carries two kinds of event: a row tap sends false and 0, and the cart buttons go
 * through changeCartQuantity. That method writes the new count into the PostItem, rebinds the row
 * from the changed item and then sends true with the count.
 */
package app.catalog.list

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import androidx.core.content.ContextCompat
import images.ImageLoader

class ProductListAdapter(
    val context: Context,
    val isGrid: Boolean,
    @JvmField val onItemAction: (PostItem, Boolean, Int) -> Unit
) : PagingDataAdapter<PostItem, RecyclerView.ViewHolder>(ProductDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both layouts must provide every id that ProductViewHolder looks up, or findViewById
        // fails when the row is created.
        val layoutRes = if (isGrid) R.layout.menu_product_grid else R.layout.menu_product_list
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ProductViewHolder
        val item = getItem(position) as PostItem
        // The row opens the product: the action is sent with false and 0.
        holder.gridItems.setOnClickListener { onItemAction(item, false, 0) }
        // A null description sets the text to null, which clears text left by a recycled row.
        holder.description.text = item.description?.let {
            Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT)
        }

        val isStarVisible = item.showStar
        val star = holder.star
        if (isStarVisible) {
            star.visibility = View.VISIBLE
        } else {
            star.visibility = View.GONE
        }
        // The cart layout's listener is reset and the layout is enabled again because the click
        // handler set further down disables it when the add button is hidden, and a recycled row
        // would otherwise stay disabled.
        val starClickLayout: RelativeLayout = holder.cartLayout
        starClickLayout.setOnClickListener {}
        starClickLayout.isEnabled = true

        val imageContainer = holder.imageContainer
        // The set is cloned from the container so that its other constraints are kept, and only
        // the image ratio changes before applyTo. A value such as "16:9" is passed through
        // unchanged, and an empty string falls back to "1:1".
        val constraintSet = ConstraintSet()
        constraintSet.clone(imageContainer)

        val aspectRatioStr: String = item.aspectRatio
        val image = holder.image
        val hasValidRatio = aspectRatioStr.isNotEmpty()
        if (hasValidRatio) {
            constraintSet.setDimensionRatio(image.id, aspectRatioStr)
        } else {
            constraintSet.setDimensionRatio(image.id, "1:1")
        }

        constraintSet.applyTo(imageContainer)
        val imageUrl = item.imageUrl
        // 4dp is converted to pixels for the card corners; on a screen with density 2.0 this gives
        // 8f.
        val radiusPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
        )
        // With "soft_corner", the loader gets radius 4 and the card gets 4dp. Every other style
        // gets 0 for both. A null URL loads nothing, which clears the recycled image, and leaves
        // the card radius as it was.
        if (imageUrl != null) {
            val cornerStyle = item.cornerStyle
            if (cornerStyle == "soft_corner") {
                ImageLoader.load(context, imageUrl, image, 4)
                holder.card.radius = radiusPixels
            } else if (cornerStyle == "sharp_corner") {
                ImageLoader.load(context, imageUrl, image, 0)
                holder.card.radius = 0f
            } else {
                ImageLoader.load(context, imageUrl, image, 0)
                holder.card.radius = 0f
            }
        } else {
            ImageLoader.load(context, null, image, 0)
        }
        if (item.centerCrop) {
            image.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            image.scaleType = ImageView.ScaleType.FIT_XY
        }
        val stockStatus: Int = item.stockStatus
        val stock: TextView = holder.stockText
        // The stock badge is shown only when stockStatus is 1. Its colours and background follow
        // inStock even when the text is empty and the badge is hidden.
        if (stockStatus == 1) {

            if (item.stockText.isNotEmpty()) {
                stock.visibility = View.VISIBLE
                stock.text = item.stockText
            } else {
                stock.visibility = View.GONE
            }
            if (item.inStock) {
                stock.background =
                    ContextCompat.getDrawable(context, R.drawable.in_stock_background)
                stock.setTextColor(Color.parseColor("#58D16C"))
            } else {
                stock.setTextColor(Color.parseColor("#ff0000"))
                stock.background =
                    ContextCompat.getDrawable(context, R.drawable.out_of_stock_background)
            }
        } else {
            stock.visibility = View.GONE
        }
        val originalPrice: String? = item.originalPrice
        // shouldShowOriginatPrice is 1 when originalPrice is empty. In that case, or when
        // hideOriginalPrice is set, only the price is shown in black. With price "20" and
        // originalPrice "15", a struck-through grey "20" is followed by a black " 15".
        val shouldShowOriginatPrice = if (originalPrice.isNullOrEmpty()) {
            1
        } else {
            0
        }
        // The price line is written into the view with id postDateView.
        val price: TextView = holder.date
        if ((shouldShowOriginatPrice != 0) || item.hideOriginalPrice) {
            price.text =
                Html.fromHtml("<font color='#000000'>" + item.price + "</font>", Html.FROM_HTML_MODE_COMPACT)
        } else {
            price.text =
                Html.fromHtml(
                    "<s><font color='#a1a1a1'>" + item.price + "</font></s>" +
                            "<font color='#000000'> " + item.originalPrice + "</font>", Html.FROM_HTML_MODE_COMPACT
                )
        }
        val shouldShowRating: Boolean = item.showRating
        val ratingCount: TextView = holder.ratingCountText
        val ratingBar: RatingBar = holder.ratingBar
        if (shouldShowRating) {
            ratingBar.visibility = View.VISIBLE
            ratingCount.visibility = View.VISIBLE
            // An Int always has a non-empty string form, so the count is shown in brackets; for
            // example, 12 shows as "(12)".
            val ratingCountStr: String = item.ratingCount.toString()
            if (ratingCountStr.isNotEmpty()) {
                ratingCount.text = "(" + item.ratingCount.toString() + ")"
            }
            val ratingStr: String? = item.rating
            // A non-empty rating must parse as a number, such as "4.5"; any other text makes
            // toFloat throw NumberFormatException during binding.
            if (ratingStr?.isNotEmpty() == true) {
                ratingBar.rating = ratingStr.toFloat()
            } else {
                ratingBar.rating = 0f
            }
        } else {
            ratingBar.visibility = View.GONE
            ratingCount.visibility = View.GONE
        }
        // The cart layout is visible only when cartType is not 0, productType is "simple" and
        // showCartButton is true. In every other case it is INVISIBLE, so it still takes its space
        // and the row layout does not shift.
        if (item.cartType != 0) {
            val type = item.productType
            if (type?.isNotEmpty() == true) {
                if (type == "simple") {
                    val shouldShowCartButton = item.showCartButton
                    if (shouldShowCartButton) {
                        starClickLayout.visibility = View.VISIBLE
                    } else {
                        starClickLayout.visibility = View.INVISIBLE
                    }
                } else {
                    starClickLayout.visibility = View.INVISIBLE
                }
            }else{
                starClickLayout.visibility = View.INVISIBLE
            }
        } else {
            starClickLayout.visibility = View.INVISIBLE
        }
        // A tap on the cart layout goes to the add button while it shows; otherwise the layout is
        // disabled.
        starClickLayout.setOnClickListener {
            if (holder.addToCartButton.visibility == View.VISIBLE) {
                holder.addToCartButton.performClick()
            } else {
                holder.cartLayout.isEnabled = false
            }
        }
        val isInCart = item.inCart
        val plusButton = holder.plusButton
        val minusButton = holder.minusButton
        val cartQuantityTextView = holder.cartText
        val addToCartButton = holder.addToCartButton
        // The count and the plus and minus buttons replace the add button only when the item is in
        // the cart with a count above 0.
        if (isInCart && item.cartQuantity > 0) {
            addToCartButton.visibility = View.GONE
            cartQuantityTextView.visibility = View.VISIBLE
            cartQuantityTextView.text = item.cartQuantity.toString()
            plusButton.visibility = View.VISIBLE
            minusButton.visibility = View.VISIBLE
        } else {
            addToCartButton.visibility = View.VISIBLE
            cartQuantityTextView.visibility = View.GONE
            plusButton.visibility = View.GONE
            minusButton.visibility = View.GONE
        }
        // Each cart button changes the row's count, redraws the row and sends the new count with
        // true; a count of 0 takes the product out of the cart.
        addToCartButton.setOnClickListener { changeCartQuantity(holder, item, 1) }
        // The listeners read item.cartQuantity at tap time. Because changeCartQuantity stores each
        // new count, repeated taps build on it: from 2, plus sends 3 and minus sends 1.
        plusButton.setOnClickListener { changeCartQuantity(holder, item, item.cartQuantity + 1) }
        minusButton.setOnClickListener { changeCartQuantity(holder, item, item.cartQuantity - 1) }
        val isDiscountVisible: Boolean = item.showDiscount
        val percentCard: CardView = holder.percentCard

        if (isDiscountVisible) {
            percentCard.visibility = View.VISIBLE
            // percentColor and percentTextColor must be strings that Color.parseColor accepts,
            // such as "#FF5722"; anything else, including the empty default, throws
            // IllegalArgumentException.
            percentCard.background.setTint(Color.parseColor(item.percentColor))

            val discountType: Int = item.discountType
            val percentTextView: TextView = holder.percentText

            // When discountType is 0, the badge shows only "%". Otherwise a non-zero percent is
            // shown with the sign, so "25" shows as "25%" and "0" shows as "%". A value that is
            // not an integer makes toInt throw NumberFormatException.
            if (discountType == 0) {
                percentTextView.text = "%"
                percentTextView.setTextColor(Color.parseColor(item.percentTextColor))
            } else {
                val hasValidPercent = item.discountPercent.isNotEmpty()

                if (hasValidPercent && item.discountPercent.toInt() != 0) {
                    percentTextView.setTextColor(Color.parseColor(item.percentTextColor))
                    percentTextView.text = item.discountPercent + "%"
                } else {
                    percentTextView.text = "%"
                    percentTextView.setTextColor(Color.parseColor(item.percentTextColor))
                }
            }
        } else {
            percentCard.visibility = View.GONE
        }

    }


    /**
     * The item is changed before notifyItemChanged so that the rebind reads the new count and
     * inCart. A count of 0 or less sets inCart to false, and the next bind then shows the add
     * button again.
     */
    private fun changeCartQuantity(holder: ProductViewHolder, item: PostItem, count: Int) {
        item.cartQuantity = count
        item.inCart = count > 0
        notifyItemChanged(holder.bindingAdapterPosition)
        onItemAction(item, true, count)
    }

    /**
     * Each row's views are found once, when the row is inflated, and are reused on every rebind.
     */
    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val description: TextView = view.findViewById(R.id.postDescView)
        val date: TextView = view.findViewById(R.id.postDateView)
        val image: ImageView = view.findViewById(R.id.postImageView)
        val card: CardView = view.findViewById(R.id.postCardView)
        val imageContainer: ConstraintLayout = view.findViewById(R.id.cl_product_image)
        val gridItems: RelativeLayout = view.findViewById(R.id.grid_view_items)
        val star: ImageView = view.findViewById(R.id.img_post_star)
        val stockText: TextView = view.findViewById(R.id.tv_stock)
        val cartLayout: RelativeLayout = view.findViewById(R.id.rl_cart)
        val ratingCountText: TextView = view.findViewById(R.id.tv_rating_count)
        val ratingBar: RatingBar = view.findViewById(R.id.rb_product_rating)
        val addToCartButton: ImageView = view.findViewById(R.id.iv_add_to_cart)
        val minusButton: ImageView = view.findViewById(R.id.iv_minus)
        val plusButton: ImageView = view.findViewById(R.id.iv_plus)
        val cartText: TextView = view.findViewById(R.id.tv_cart)
        val percentCard: CardView = view.findViewById(R.id.cv_post_percentage)
        val percentText: TextView = view.findViewById(R.id.tv_discount_percent)

    }

    /**
     * Rows are matched by id, and == compares PostItem instances. Because the cart buttons change
     * an item in place, the item still equals itself, and the explicit notifyItemChanged is what
     * redraws the row.
     */
    object ProductDiffCallback : DiffUtil.ItemCallback<PostItem>() {
        override fun areItemsTheSame(oldItem: PostItem, newItem: PostItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: PostItem, newItem: PostItem) = oldItem == newItem
    }
}
