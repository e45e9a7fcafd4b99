/*
 * Binds paged post rows in a grid or list layout, showing an HTML description, an image, an
 * optional star and a date. PagingDataAdapter feeds items through getItem. PostDiffCallback
 * decides which rows to rebind, and a tap on a row's card passes its item to onItemClick. Each
 * bind sets the text, image and visibility again because RecyclerView reuses row views.
 */
package app.catalog.list

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import images.ImageLoader
import logging.Logger2
import java.text.SimpleDateFormat

class PostListAdapter(
    val context: Context,
    val isGrid: Boolean,
    @JvmField val onItemClick: (PostItem) -> Unit
) : PagingDataAdapter<PostItem, RecyclerView.ViewHolder>(PostDiffCallback) {

    /**
     * The layout is chosen from isGrid for every row, so both layouts must contain the ids that
     * PostViewHolder looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutRes = if (isGrid) R.layout.menu_post_grid else R.layout.menu_post_list
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false)
        return PostViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as PostViewHolder
        val item = getItem(position) as PostItem
        holder.card.setOnClickListener { onItemClick(item) }
        // Cleared first so that an item with no description does not show the text left by the
        // row's previous item.
        holder.description.text = null
        item.description?.let {
            holder.description.text = Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT)
        }

        val imageUrl = item.imageUrl
        Logger2
            .log("Base Library", "ImageUrl ------ $imageUrl")
        // A row without a picture loads none, which also clears the recycled row's picture.
        ImageLoader.load(context, imageUrl, holder.image, 0)
        if (item.showStar) {
            holder.star.visibility = View.VISIBLE
        } else {
            holder.star.visibility = View.GONE
        }
        // enabled is a val fixed at true on PostItem, so the date is shown for every row.
        if (item.enabled) {
            try {
                // Falls back to the raw text when it cannot be parsed
                var formattedDate: String? = item.dateText
                val dateText = item.dateText
                if (dateText != null) {
                    if (!dateText.isEmpty()) {
                        try {
                            // A trailing Z is rewritten as +0000 because the Z pattern letter
                            // accepts numeric offsets, so an input ending in ".123Z" is parsed as
                            // ".123+0000". The output pattern gives the day, the short month name
                            // in the default locale and the year, with a trailing space.
                            val sdfInputDate =
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                            formattedDate = sdfInputDate.parse(dateText.replace("Z", "+0000"))?.let {
                                val sdfFinalDate = SimpleDateFormat("d MMM yyyy ")
                                sdfFinalDate.format(it)
                            }
                        } catch (et: Exception) {
                            // This is the fallback for input without milliseconds or an offset.
                            // parse reads only as far as the seconds, so any trailing offset is
                            // ignored and the time is taken in the device's default zone.
                            try {
                                val sdfInputDate =
                                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                formattedDate = sdfInputDate.parse(dateText.replace("Z", "+0000"))?.let {
                                    val sdfFinalDate = SimpleDateFormat("d MMM yyyy ")
                                    sdfFinalDate.format(it)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                // Visibility is reset because a recycled row could have been hidden by an earlier
                // bind.
                holder.date.visibility = View.VISIBLE
                holder.date.text = formattedDate
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            holder.date.visibility = View.GONE
        }
    }

    /**
     * Each row's views are looked up once, when the row is inflated, and are reused on every
     * rebind.
     */
    class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val description: TextView = view.findViewById(R.id.postDescView)
        val date: TextView = view.findViewById(R.id.postDateView)
        val image: ImageView = view.findViewById(R.id.postImageView)
        val card: RelativeLayout = view.findViewById(R.id.grid_view_items)
        val star: ImageView = view.findViewById(R.id.img_post_star)

    }

    /**
     * Rows are matched by id. PostItem is not a data class, so == compares instances, and a new
     * instance with the same id counts as changed and is rebound.
     */
    object PostDiffCallback : DiffUtil.ItemCallback<PostItem>() {
        override fun areItemsTheSame(oldItem: PostItem, newItem: PostItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: PostItem, newItem: PostItem) = oldItem == newItem
    }
}
