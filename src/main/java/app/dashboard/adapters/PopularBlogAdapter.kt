/*
 * Lists blog entries as cards with an image, title and date, and sends the tapped entry to
 * onBlogSelected. onCreateViewHolder inflates the row and checks its child views one by one before
 * wrapping them in a TabHeaderBinding. onBindViewHolder then fills that binding from the entry at
 * the row's position.
 */
package app.dashboard.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.TabHeaderBinding
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Value
import app.util.ConfigUtils
import coil.imageLoader
import coil.request.ImageRequest

class PopularBlogAdapter(
    private val blogs: List<Value>,
    private val onBlogSelected: (Value) -> Unit
) : RecyclerView.Adapter<PopularBlogAdapter.PopularBlogViewHolder>() {

    class PopularBlogViewHolder(val binding: TabHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val DEFAULT_VIEW_TYPE = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularBlogViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_popular_blog, parent, false)
        // Look up each required child view, remembering the id in case it is missing
        var missingId = R.id.cv_grid_post
        // Each found view advances missingId to the next one to check, so when the chain stops it
        // holds the first absent id. For example, a layout without rl_grid leaves missingId at
        // R.id.rl_grid.
        if (ViewBindings.findChildViewById<CardView>(view, R.id.cv_grid_post) != null) {
            missingId = R.id.iv_grid_post
            val ivGridPost = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_grid_post)
            if (ivGridPost != null) {
                missingId = R.id.rl_grid
                val rlGrid = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_grid)
                if (rlGrid != null) {
                    // The inflated root must itself be a RelativeLayout, and it is passed twice to
                    // the binding.
                    val root = view as RelativeLayout
                    missingId = R.id.tv_grid_date
                    val tvGridDate = ViewBindings.findChildViewById<TextView>(view, R.id.tv_grid_date)
                    if (tvGridDate != null) {
                        missingId = R.id.tv_grid_post_description
                        val tvGridPostDescription =
                            ViewBindings.findChildViewById<TextView>(view, R.id.tv_grid_post_description)
                        if (tvGridPostDescription != null) {
                            val binding = TabHeaderBinding(
                                root, ivGridPost, rlGrid, root, tvGridDate, tvGridPostDescription
                            )
                            return PopularBlogViewHolder(binding)
                        }
                    }
                }
            }
        }
        // Reached only when a view is absent. getResourceName turns the id into its resource name
        // for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: PopularBlogViewHolder, position: Int) {
        val blog = blogs[position]
        holder.binding.apply {
            // Load image
            val imageLoader = iconImage.context.imageLoader
            // Coil loads the image asynchronously into iconImage and shows img_placeholder until
            // the request finishes.
            val requestBuilder = ImageRequest.Builder(iconImage.context)
            requestBuilder.data(blog.featured_image_src)
            requestBuilder.target(iconImage)
            requestBuilder.placeholder(R.drawable.img_placeholder)
            imageLoader.enqueue(requestBuilder.build())

            // Set title
            (actionView as TextView).text = blog.title.rendered

            // Set date
            val dateText = ConfigUtils.formatShortDate((blog.date))
            // The formatted short date is written into titleText, while the title went into
            // actionView above.
            titleText.text = dateText

            // Clicks anywhere on rightGroup report this entry.
            rightGroup.setOnClickListener {
                onBlogSelected.invoke(blog)
            }
        }
    }

    override fun getItemCount() = blogs.size
}
