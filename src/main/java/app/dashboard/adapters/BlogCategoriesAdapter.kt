/*
 * Renders blog category tiles in a RecyclerView, one row per entry in the blogs list, all styled
 * from one shared Style. The adapter inflates the category layout and hands each row its Value,
 * the Style, the callback and the Context. The holder's bind strips HTML from the name, applies
 * the text color, background and corner shape, and then wires a tap to report the category's id
 * and name. Because every row gets the same Style and callback, tiles differ only in their text
 * and id.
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
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Style
import app.melririo.android.network.models.asyncDashboard.Value
import app.databinding.BlogCategoryBinding
import app.utils.ViewUtils

internal class BlogCategoriesAdapter(private val context: Context, private val blogs: ArrayList<Value>, private val style: Style, private val onBlogSelected: (String, String) -> Unit) : RecyclerView.Adapter<BlogCategoriesAdapter.BlogCategoryViewHolder>() {
    override fun getItemCount(): Int {
        return blogs.size
    }

    override fun onBindViewHolder(holder: BlogCategoryViewHolder, position: Int) {
        holder.bind(blogs[position], style, onBlogSelected, context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogCategoryViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_blog_categories, parent, false)
        return BlogCategoryViewHolder(BlogCategoryBinding.bind(view))
    }

    class BlogCategoryViewHolder(val binding: BlogCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(blog: Value, style: Style, onBlogSelected: (String, String) -> Unit, context: Context) {
            // fromHtml followed by toString drops markup and decodes entities such as "&amp;", so
            // the label is plain text; a null name gives an empty label.
            binding.tvCategory.text = Html.fromHtml(blog.name ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

            // The color object takes priority over the plain color string. The string branch runs
            // only when the object is null, and an empty string leaves the color unchanged;
            // Color.parseColor throws IllegalArgumentException on text it cannot parse.
            if ((style.blog_categories_text_color_object != null).not()) {
                style.blog_categories_text_color.takeUnless { it.isNullOrEmpty() }?.let {
                    binding.tvCategory.setTextColor(Color.parseColor(it))
                }
            } else {
                // Only the first entry of the object's color list is used, and a null hex falls
                // back to black; a null or empty list leaves the text color unchanged.
                style.blog_categories_text_color_object!!.app_data?.colors.takeUnless { it.isNullOrEmpty() }?.first()?.let {
                    binding.tvCategory.setTextColor(Color.parseColor(it.hex ?: "#000000"))
                }
            }

            // The object path gives the whole app_data to compView as a color set, but only when
            // its colors list is non-empty. The string path instead paints the card background of
            // cvImage, so the two paths style different views.
            if (style.blog_categories_bg_color_object != null) {
                style.blog_categories_bg_color_object?.app_data?.colors.takeUnless { it.isNullOrEmpty() }?.let {
                    binding.compView.setColorSet(ViewUtils.toColorSet(style.blog_categories_bg_color_object!!.app_data))
                }
            } else {
                style.blog_categories_bg_color.takeUnless { it.isNullOrEmpty() }?.let {
                    binding.cvImage.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(it)))
                }
            }

            // Corner radii are given in dp and converted to pixels: 100 for circular, 0 for sharp
            // and 10 for round, so at a density of 2.0 round gives 20 px. Any other value leaves
            // whatever radius the reused view already had.
            when (style.blog_categories_shape) {
                "circular_corner" -> binding.cvImage.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, context.resources?.displayMetrics)
                "sharp_corner" -> binding.cvImage.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, context.resources?.displayMetrics)
                "round_corner" -> binding.cvImage.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources?.displayMetrics)
            }

            // The id reaches the callback as its string form, and a null name is passed as an
            // empty string.
            binding.categoryLayout.setOnClickListener {
                onBlogSelected.invoke(blog.id.toString(), blog.name ?: "")
            }
        }
    }
}
