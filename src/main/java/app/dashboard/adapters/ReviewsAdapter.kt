/*
 * Shows paged product reviews through Paging's PagingDataAdapter, which takes items from submitted
 * PagingData. ReviewDiffCallback matches rows by id and compares their contents to decide which
 * rows to redraw. Each bound row shows the reviewer, a verified badge for approved reviews, the
 * rating, a formatted date and the review text cut at a line break.
 */
package app.dashboard.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import app.melririo.android.network.models.reviews.ReviewDataItem
import app.databinding.ReviewItemBinding
import app.util.ConfigUtils
import androidx.paging.PagingDataAdapter

internal class ReviewsAdapter : PagingDataAdapter<ReviewDataItem, ReviewsAdapter.ReviewViewHolder>(ReviewDiffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        return ReviewViewHolder(ReviewItemBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_review, parent, false)))
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        // getItem can return null for a placeholder position, and such rows are left unbound.
        val item = getItem(position)
        item?.let { holder.bind(it) }
    }

    class ReviewViewHolder(val binding: ReviewItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ReviewDataItem) {
            binding.tvName.text = item.reviewer
            // Only the exact status "approved" shows the badge. Both visibility states are set
            // because holders are reused.
            if (item.status == "approved") {
                binding.tvVerified.visibility = View.VISIBLE
            } else {
                binding.tvVerified.visibility = View.GONE
            }
            binding.rbReviews.rating = item.rating
            // The pattern gives the day without padding, the full month name and a four-digit
            // year.
            binding.tvReviewDate.text = ConfigUtils.formatDate(item.date_created, "d MMMM, yyyy")
            // The paragraph tags are removed before searching, so they do not shift the newline
            // positions.
            var text = item.review
                .replace("<p>", "")
                .replace("</p>", "")
            // Cut the review at its line break
            if (text.contains("\n") == true) {
                // The search starts at index 6, so any newline in the first six characters is
                // kept. For "Good\nvery nice\nthanks", the newline at index 4 is skipped and the
                // one at index 14 cuts the text to "Good\nvery nice". Text shorter than six
                // characters gives -1 and stays whole.
                val lineEnd = text.indexOf("\n", 6)
                if (lineEnd >= 0) {
                    text = text.substring(0, lineEnd)
                }
            }
            // Any remaining markup and entities become plain text, and HTML parsing treats the
            // kept newlines as spaces.
            binding.tvDescription.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()
        }
    }

    object ReviewDiffCallback : DiffUtil.ItemCallback<ReviewDataItem>() {
        override fun areItemsTheSame(oldItem: ReviewDataItem, newItem: ReviewDataItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ReviewDataItem, newItem: ReviewDataItem): Boolean {
            // Equality relies on ReviewDataItem's equals, so any change it detects redraws the
            // row.
            return oldItem == newItem
        }
    }
}
