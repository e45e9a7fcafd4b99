/*
 * Binds product category tiles whose look comes from a shared Style and whose data comes from a
 * list of Value items. onCreateViewHolder inflates the item layout and builds the binding by hand,
 * failing fast if a child view is absent. onBindViewHolder then chooses image or text display from
 * product_categories_type, applies text and background colors, sets the card's corner radius from
 * product_categories_shape and wires the tap. Style is only read here, so every row gets the same
 * look. A tap reports the category's id and name through onProductSelected.
 */
package app.dashboard.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Style
import app.melririo.android.network.models.asyncDashboard.Value
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.google.android.material.card.MaterialCardView
import app.databinding.ProductCategoriesItemBinding
import androidx.viewbinding.ViewBindings.findChildViewById
import app.util.AppUtils
import app.utils.ViewUtils

class ProductCategoriesAdapter(
    private val context: Context,
    private val products: List<Value>,
    private val style: Style,
    private val onProductSelected: (String, String) -> Unit
) : RecyclerView.Adapter<ProductCategoriesAdapter.ProductCategoryViewHolder>() {

    class ProductCategoryViewHolder(
        val binding: ProductCategoriesItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val ITEM_TYPE = 0
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductCategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_product_categories, parent, false)
        // id of the child view looked up last, reported if it is missing
        var id = R.id.acv_category_bg
        // Each lookup runs only if the previous one found its view, and id is advanced first, so
        // the exception below names the first view that is missing.
        val categoryBg = findChildViewById<AmsComposeView>(view, R.id.acv_category_bg)
        if (categoryBg != null) {
            val layout = view as ConstraintLayout
            id = R.id.cv_image
            val cardImage = findChildViewById<MaterialCardView>(view, R.id.cv_image)
            if (cardImage != null) {
                id = R.id.iv_product
                val productImage = findChildViewById<ImageView>(view, R.id.iv_product)
                if (productImage != null) {
                    id = R.id.tv_category1
                    val category1 = findChildViewById<TextView>(view, R.id.tv_category1)
                    if (category1 != null) {
                        id = R.id.tv_category2
                        val category2 = findChildViewById<TextView>(view, R.id.tv_category2)
                        if (category2 != null) {
                            // The root ConstraintLayout is passed twice, filling two of the
                            // binding's slots.
                            val binding = ProductCategoriesItemBinding(
                                layout,
                                categoryBg,
                                layout,
                                cardImage,
                                productImage,
                                category1,
                                category2
                            )
                            return ProductCategoryViewHolder(binding)
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its full resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )
    }

    override fun onBindViewHolder(holder: ProductCategoryViewHolder, position: Int) {
        val product = products[position]

        val c = context
        holder.binding.apply {
            when (style.product_categories_type) {
                // Type 1 is an image tile: a missing image source becomes an empty URL for
                // AppUtils.loadImage, and the card stroke is removed.
                1 -> {
                    val url = product.image?.src ?: ""
                    AppUtils.loadImage(ivProduct, url)
                    cvImage.strokeWidth = 0
                    // In this type only tvCategory2 ever shows the name; with names turned off,
                    // both labels are hidden.
                    if (AppUtils.isEnabled(style.show_product_category_name)) {
                        tvCategory2.visibility = View.VISIBLE
                        tvCategory1.visibility = View.GONE
                    } else {
                        tvCategory2.visibility = View.GONE
                        tvCategory1.visibility = View.GONE
                    }
                    // The plain color string is used only when the color object has no app_data
                    // and the string is non-empty. Otherwise the first entry of the object's
                    // colors is used, with its hex defaulting to "#000000" when null.
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // read. When neither source yields a color, the labels keep the text color the
                    // view already had.
                    if (style.categories_text_font_color_object?.app_data == null && !style.categories_text_font_color.isNullOrEmpty()) {
                        tvCategory1.setTextColor(
                            Color.parseColor(
                                style.categories_text_font_color ?: ""
                            )
                        )
                        tvCategory2.setTextColor(
                            Color.parseColor(
                                style.categories_text_font_color ?: ""
                            )
                        )
                    } else {
                        if (AppUtils.hasItems(style.categories_text_font_color_object?.app_data?.colors)) {
                            tvCategory1.setTextColor(
                                Color.parseColor(
                                    style.categories_text_font_color_object?.app_data?.colors?.get(
                                        0
                                    )?.hex
                                        ?: "#000000"
                                ))
                            tvCategory2.setTextColor(
                                Color.parseColor(
                                    style.categories_text_font_color_object?.app_data?.colors?.get(
                                        0
                                    )?.hex
                                        ?: "#000000"
                                ))
                        }
                    }
                }
                // Type 2 is a text-only tile with tvCategory1 as the visible label. Its colors
                // follow the same string-or-object rule, using the solid text color fields. Any
                // other type value changes no visibility or color here.
                2 -> {
                    ivProduct.visibility = View.GONE
                    tvCategory1.visibility = View.VISIBLE
                    tvCategory2.visibility = View.GONE
                    if (style.categories_solid_text_color_object?.app_data == null && !style.categories_solid_text_color.isNullOrEmpty()) {
                        tvCategory1.setTextColor(
                            Color.parseColor(
                                style.categories_solid_text_color ?: ""
                            )
                        )
                        tvCategory2.setTextColor(
                            Color.parseColor(
                                style.categories_solid_text_color ?: ""
                            )
                        )
                    } else {
                        if (!style.categories_solid_text_color_object?.app_data?.colors.isNullOrEmpty()) {
                            tvCategory1.setTextColor(
                                Color.parseColor(
                                    style.categories_solid_text_color_object?.app_data?.colors?.get(
                                        0
                                    )?.hex
                                        ?: "#000000"
                                )
                            )
                            tvCategory2.setTextColor(
                                Color.parseColor(
                                    style.categories_solid_text_color_object?.app_data?.colors?.get(
                                        0
                                    )?.hex
                                        ?: "#000000"
                                )
                            )
                        }
                    }
                }
            }
            // Names may carry HTML markup or entities. They are reduced to plain text, so "Tea
            // &amp; Coffee" shows as "Tea & Coffee" and any styling is dropped.
            tvCategory1.text = Html.fromHtml(product.name ?: "", Html.FROM_HTML_MODE_LEGACY)
                .toString()
            tvCategory2.text = Html.fromHtml(product.name ?: "", Html.FROM_HTML_MODE_LEGACY)
                .toString()

            // Background colors apply only to non-image tiles laid out in 1 to 4 columns; other
            // column counts leave the card and the compose view as they were.
            if (style.product_categories_type != 1) {
                if (style.product_categories_columns == 1 || style.product_categories_columns == 2 || style.product_categories_columns == 3 || style.product_categories_columns == 4) {
                    if (style.categories_solid_bg_color_object?.app_data == null) {
                        if (!style.categories_solid_bg_color.isNullOrEmpty()) {
                            cvImage.setCardBackgroundColor(
                                ColorStateList.valueOf(
                                    Color.parseColor(
                                        style.categories_solid_bg_color
                                    )
                                )
                            )
                        }
                    } else {
                        if (!style.categories_solid_bg_color_object?.app_data?.colors.isNullOrEmpty()) {
                            // The !! assertions hold because a non-empty colors list can only be
                            // reached through a non-null object and non-null app_data.
                            val colorSet =
                                ViewUtils.toColorSet(style.categories_solid_bg_color_object!!.app_data!!)
                            // The color set goes to the AmsComposeView, while the plain-color
                            // branch above colors the card itself.
                            acvCategoryBg.setColorSet(colorSet)
                        }
                    }
                }
            }

            // Radii are given in dp and converted to pixels: on a screen with density 2.0,
            // "round_corner" gives 20px and "circular_corner" gives 200px. Any other shape string
            // leaves the card's radius unchanged.
            when (style.product_categories_shape) {
                "round_corner" -> {
                    cvImage.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        c.resources?.displayMetrics
                    )
                }
                "circular_corner" -> {
                    cvImage.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        100f,
                        context.resources?.displayMetrics
                    )
                }
                "sharp_corner" -> {
                    cvImage.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        0f,
                        context.resources?.displayMetrics
                    )
                }
            }
            // The listener is set on every bind, so it carries this position's product rather than
            // one from a recycled view.
            // The tap hands on the product's id and name ("" when it has none).
            itemLayout.setOnClickListener { onProductSelected(product.id.toString(), product.name ?: "") }
        }
    }

    override fun getItemCount(): Int = products.size
}
