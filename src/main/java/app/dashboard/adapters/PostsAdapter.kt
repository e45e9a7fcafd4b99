/*
 * Pages posts into rows that show either a grid card or a list card, picked once for the whole
 * adapter by gridMode. onCreateViewHolder checks that the views for both variants exist in the row
 * layout and wraps them in a PostItemBinding. onBindViewHolder shows one variant, hides the other,
 * and fills the title, image and date. Clicks go through ItemClickListener with type 0, which
 * calls onPostSelected with the row's post. PostDiffCallback lets the paging adapter match posts
 * by id when pages reload.
 */
package app.dashboard.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.PostItemBinding
import app.melririo.android.R
import app.melririo.android.network.models.postsData.PostsDataItem
import app.util.ConfigUtils
import images.ImageLoader

/**
 * gridMode and showDate are fixed at construction, so switching the layout or the date display
 * needs a new adapter.
 */
class PostsAdapter(
    private val context: Context,
    private val gridMode: Boolean,
    private val showDate: Boolean,
    private val onPostSelected: (PostsDataItem) -> Unit
) : PagingDataAdapter<PostsDataItem, PostsAdapter.PostViewHolder>(PostDiffCallback) {

    class PostViewHolder(val binding: PostItemBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val DEFAULT_VIEW_TYPE = 0
        }
    }

    /**
     * Both variants are inflated into every row; the bind step only toggles which one is visible.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_post, parent, false)
        // Look up each required child view, remembering the id in case it is missing
        var missingId = R.id.cv_grid_post
        // Ten child views are checked in order, and each success moves missingId to the next id.
        // So a layout missing iv_list_post throws naming R.id.iv_list_post, even if later views
        // are absent too. The two cards are only checked, not kept.
        if (ViewBindings.findChildViewById<CardView>(view, R.id.cv_grid_post) != null) {
            missingId = R.id.cv_list_post
            if (ViewBindings.findChildViewById<CardView>(view, R.id.cv_list_post) != null) {
                missingId = R.id.iv_grid_post
                val ivGridPost = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_grid_post)
                if (ivGridPost != null) {
                    missingId = R.id.iv_list_post
                    val ivListPost = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_list_post)
                    if (ivListPost != null) {
                        missingId = R.id.rl_grid
                        val rlGrid = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_grid)
                        if (rlGrid != null) {
                            missingId = R.id.rl_list
                            val rlList = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_list)
                            if (rlList != null) {
                                missingId = R.id.tv_grid_date
                                val tvGridDate = ViewBindings.findChildViewById<TextView>(view, R.id.tv_grid_date)
                                if (tvGridDate != null) {
                                    missingId = R.id.tv_grid_post_description
                                    val tvGridPostDescription =
                                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_grid_post_description)
                                    if (tvGridPostDescription != null) {
                                        missingId = R.id.tv_list_date
                                        val tvListDate =
                                            ViewBindings.findChildViewById<TextView>(view, R.id.tv_list_date)
                                        if (tvListDate != null) {
                                            missingId = R.id.tv_list_post_description
                                            val tvListPostDescription =
                                                ViewBindings.findChildViewById<TextView>(view, R.id.tv_list_post_description)
                                            if (tvListPostDescription != null) {
                                                // The root is cast to RelativeLayout only after all
                                                // children are found. A different root type
                                                // therefore throws ClassCastException rather than
                                                // the missing-view error.
                                                val root = view as RelativeLayout
                                                val binding = PostItemBinding(
                                                    root, ivGridPost, ivListPost, rlGrid, rlList, tvGridDate,
                                                    tvGridPostDescription, tvListDate, tvListPostDescription
                                                )
                                                return PostViewHolder(binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only on a missing view, with missingId naming the first one absent.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val context = context
        // getItem returns null for a placeholder that has not loaded yet. In that case nothing is
        // bound, and the row keeps whatever a recycled holder last showed.
        val item = getItem(position)
        val onPostSelected = onPostSelected
        if (item != null) {
            val gridMode = gridMode
            val showDate = showDate
            holder.binding.apply {

                // Show Grid Layout
                //  Hide List Layout
                if (gridMode) {
                    rlGrid.visibility = View.VISIBLE
                    rlList.visibility = View.GONE
                    // Html.fromHtml decodes entities and drops tags in the rendered title, so only
                    // its plain text is shown.
                    tvGridPostDescription.text =
                        Html.fromHtml(item.title.rendered, Html.FROM_HTML_MODE_LEGACY).toString()

                    // The featured image wins, and source_url is used only when featured_image_src
                    // is null or empty. For example, with featured null and source_url set,
                    // source_url loads. When both are empty, the loader still gets an empty
                    // string.
                    if (item.featured_image_src.isNullOrEmpty())
                        if (!item.source_url.isNullOrEmpty())
                            ImageLoader.load(context, item.source_url, ivGridPost, 0)
                        else ImageLoader.load(context, "", ivGridPost, 0)
                    else ImageLoader.load(context, item.featured_image_src, ivGridPost, 0)

                    // A date that fails to format is logged, and tvGridDate keeps its earlier
                    // text, which on a recycled row is another post's date.
                    try {
                        tvGridDate.text = ConfigUtils.formatShortDate(item.date)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // A fresh listener is set on each bind, so the click always reports the post
                    // now in this row.
                    rlGrid.setOnClickListener(ItemClickListener(onPostSelected, 0, item))

                    // Visibility is set in both directions on every bind because holders are
                    // reused across rows.
                    if (!showDate) tvGridDate.visibility = View.GONE
                    else tvGridDate.visibility = View.VISIBLE
                }

                // Hide Grid Layout
                // Show List Layout
                else {
                    // List mode mirrors the grid branch on the list views. The grid views are gone
                    // but keep any values from earlier binds.
                    rlGrid.visibility = View.GONE
                    rlList.visibility = View.VISIBLE
                    tvListPostDescription.text =
                        Html.fromHtml(item.title.rendered, Html.FROM_HTML_MODE_LEGACY).toString()

                    // Same precedence as grid mode, and the loader is called even when both URLs
                    // are empty.
                    if (item.featured_image_src.isNullOrEmpty()) {
                        if (!item.source_url.isNullOrEmpty())
                            ImageLoader.load(context, item.source_url, ivListPost, 0)
                        else ImageLoader.load(context, "", ivListPost, 0)
                    } else ImageLoader.load(context, item.featured_image_src, ivListPost, 0)

                    try {
                        // Same logging fallback as the grid date.
                        tvListDate.text = ConfigUtils.formatShortDate(item.date)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    rlList.setOnClickListener(ItemClickListener(onPostSelected, 0, item))

                    if (!showDate) tvListDate.visibility = View.GONE
                    else tvListDate.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * areItemsTheSame matches by id, which lets a reloaded page update a post in place.
     * areContentsTheSame then uses equals to decide whether that row needs a rebind.
     */
    object PostDiffCallback : DiffUtil.ItemCallback<PostsDataItem>() {

        // This method is called by DiffUtil to decide whether two objects represent the same Item
        override fun areItemsTheSame(oldItem: PostsDataItem, newItem: PostsDataItem) =
            oldItem.id == newItem.id

        // This method is called by DiffUtil when it wants to check whether two items have the same contents
        override fun areContentsTheSame(oldItem: PostsDataItem, newItem: PostsDataItem) =
            oldItem == newItem
    }
}
