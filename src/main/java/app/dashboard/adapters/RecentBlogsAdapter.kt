/*
 * Shows recent blog posts as image cards in a RecyclerView. Each row's bind colors the card from
 * the shared Style and loads the featured image asynchronously with Coil. It also writes the title
 * with HTML stripped and a short date. A tap on the card returns the whole Value to the caller's
 * callback rather than selected fields.
 */
package app.dashboard.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Style
import app.melririo.android.network.models.asyncDashboard.Value
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import images.ImageLoader
import app.databinding.RecentBlogBinding
import app.utils.ViewUtils
import app.util.ConfigUtils

internal class RecentBlogsAdapter(private val blogs: List<Value>, private val style: Style, private val onBlogSelected: (Value) -> Unit) : RecyclerView.Adapter<RecentBlogsAdapter.RecentBlogViewHolder>() {
    override fun getItemCount(): Int {
        return blogs.size
    }

    override fun onBindViewHolder(holder: RecentBlogViewHolder, position: Int) {
        holder.bind(blogs[position], style, onBlogSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentBlogViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_recent_blogs, parent, false)
        return RecentBlogViewHolder(RecentBlogBinding.bind(view))
    }

    class RecentBlogViewHolder(val binding: RecentBlogBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(recentBlog: Value, style: Style, onBlogSelected: (Value) -> Unit) {
            // Nothing inside this block uses itemView's members; every view is reached through
            // binding.
            itemView.run {
                val bind = recentBlog
                // The color object wins over the string. The object becomes a color set on
                // compView, while the string is parsed into the cardView background. A null or
                // empty string leaves the background unchanged.
                if (style.section_button_color_object != null) {
                    binding.compView.setColorSet(ViewUtils.toColorSet(style.section_button_color_object!!.app_data))
                } else {
                    style.section_button_color?.let {
                        if (it.isNotEmpty()) {
                            binding.cardView.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(it)))
                        }
                    }
                }
                // The Coil request is enqueued and completes later, showing the placeholder until
                // the image arrives. RoundedCornersTransformation takes its radii in pixels, so
                // corners are 10 px at any screen density.
                if (bind.featured_image_src.isNullOrEmpty().not()) {
                    val loader = binding.ivRecentBlog.context.imageLoader
                    val request = ImageRequest.Builder(binding.ivRecentBlog.context)
                        .data(bind.featured_image_src)
                        .target(binding.ivRecentBlog)
                        .placeholder(R.drawable.img_placeholder)
                        .transformations(RoundedCornersTransformation(topLeft = 10f, topRight = 10f, bottomRight = 10f, bottomLeft = 10f))
                        .build()
                    loader.enqueue(request)
                } else {
                    // With a null or empty image URL, Coil is skipped and the project's
                    // ImageLoader helper receives a null source for the same view.
                    ImageLoader.load(binding.ivRecentBlog.context, null, binding.ivRecentBlog, 0)
                }
                // rendered may hold HTML, so it is turned into plain text; a null value gives an
                // empty title.
                binding.tvRecentBlogTitle.text = Html.fromHtml(bind.title.rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
                binding.tvRecentBlogDate.text = ConfigUtils.formatShortDate(bind.date)

                // The listener is replaced on every bind, so it always captures the Value
                // currently shown in the row.
                binding.cardView.setOnClickListener {
                    onBlogSelected.invoke(bind)
                }
            }
        }
    }
}
