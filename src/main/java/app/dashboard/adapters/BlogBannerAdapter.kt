/*
 * Shows blog posts as banner cards, each with an image, a plain-text title and a short date.
 * onCreateViewHolder inflates the item layout and binds its views by ID. onBindViewHolder fills
 * them from the post at that position and starts an image load whose listener resizes the image
 * when it arrives. Tapping a card passes its post to onBlogSelected.
 */
package app.dashboard.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BlogItemBinding
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Value
import app.util.ConfigUtils
import coil.imageLoader
import coil.request.ImageRequest

class BlogBannerAdapter(
    private val blogs: List<Value>,
    private val onBlogSelected: (Value) -> Unit
) : RecyclerView.Adapter<BlogBannerAdapter.BlogViewHolder>(){
    class BlogViewHolder(val binding: BlogItemBinding) : RecyclerView.ViewHolder(binding.rootView)

    override fun getItemCount(): Int = blogs.size

    override fun onBindViewHolder(holder: BlogViewHolder, position: Int) {
        val blog = blogs[position]
        with(holder.binding){
            // Load the banner image with a placeholder; the listener resizes the view once loaded
            val imageLoader = ivBlog.context.imageLoader
            val request = ImageRequest.Builder(ivBlog.context).apply {
                data(blog.featured_image_src)
                target(ivBlog)
                placeholder(R.drawable.img_placeholder)
                // The listener gets this holder so it can set the image height from the view's
                // width once the load succeeds.
                listener(BlogImageLoadListener(holder))
                placeholder(R.drawable.img_placeholder)
            }
            imageLoader.enqueue(request.build())
            // A null rendered title becomes empty; fromHtml turns tags and entities into text, and
            // toString drops the styling spans.
            tvBlogTitle.text = Html.fromHtml(blog.title.rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
            tvBlogDate.text = ConfigUtils.formatShortDate(blog.date)
            llBlog.setOnClickListener({ onBlogSelected(blog) })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_blog_banner, parent, false)
        // Bind the item views, reporting the first one that is missing
        var missingId = R.id.iv_blog
        val ivBlog = ViewBindings.findChildViewById<ImageView>(itemView, R.id.iv_blog)
        if (ivBlog != null) {
            // The item layout's root must be a LinearLayout; it is passed to the binding in both
            // the first and third positions.
            val layout = itemView as LinearLayout
            missingId = R.id.tv_blog_date
            val tvBlogDate = ViewBindings.findChildViewById<TextView>(itemView, R.id.tv_blog_date)
            if (tvBlogDate != null) {
                missingId = R.id.tv_blog_title
                val tvBlogTitle = ViewBindings.findChildViewById<TextView>(itemView, R.id.tv_blog_title)
                if (tvBlogTitle != null) {
                    return BlogViewHolder(BlogItemBinding(layout, ivBlog, layout, tvBlogDate, tvBlogTitle))
                }
            }
        }
        // missingId holds the last ID tried. For example, if iv_blog and tv_blog_date are found
        // but tv_blog_title is not, the message names tv_blog_title.
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }
}
