/*
 * Fills one review row each time it is invoked with the position, the item, the whole list and the
 * row's root view. Being an object with no fields, a single instance serves every row. Views are
 * looked up by id on each call. The review text is reduced to plain text by removing paragraph
 * tags, cutting it at a line break and letting Html.fromHtml decode what remains.
 */
package app.checkout

import android.text.Html
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import app.melririo.android.R
import app.melririo.android.network.models.reviews.ReviewDataItem
import app.util.ConfigUtils

/**
 * Reviews-list item binding. Shows the reviewer name, a "verified"
 * indicator when the review status is "approved", the rating, the date and
 * the review text without its paragraph tags.
 */
object ReviewItemBinder : Function4<Int, ReviewDataItem, List<ReviewDataItem>, View, Unit> {
    override fun invoke(position: Int, item: ReviewDataItem, items: List<ReviewDataItem>, root: View) {
        val nameEdt = root.findViewById<TextView>(R.id.tv_name)
        val verifyEdt = root.findViewById<TextView>(R.id.tv_verified)
        val reviewsRb = root.findViewById<RatingBar>(R.id.rb_reviews)
        val reviewDate = root.findViewById<TextView>(R.id.tv_review_date)
        val reviewsDescription = root.findViewById<TextView>(R.id.tv_description)
        nameEdt.text = item.reviewer
        // The comparison is exact and case-sensitive, so any other status, such as "Approved",
        // hides the indicator.
        if (item.status == "approved") {
            verifyEdt.visibility = View.VISIBLE
        } else {
            verifyEdt.visibility = View.GONE
        }
        reviewsRb.rating = item.rating
        val currencyStore = ConfigUtils.currencySymbolCache
        reviewDate.text = ConfigUtils.formatDate(item.date_created, "d MMMM, yyyy")
        // Only the literal <p> and </p> tags are removed here; other markup is dropped later when
        // the Html result is turned into a String.
        var orderData = item.review.replace("<p>", "")
        orderData = orderData.replace("</p>", "")
        if (orderData.contains("\n", false)) {
            // The search for a newline starts at index 6. For "Nice one\nmore", the newline at
            // index 8 keeps "Nice one". When no newline is found from index 6 onward, the whole
            // text is kept.
            val escapeIndex = orderData.indexOf("\n", 6).takeIf { it >= 0 } ?: orderData.length
            // toString drops the spans from the parsed HTML, so entities such as &amp; appear as
            // plain characters.
            reviewsDescription.text =
                Html.fromHtml(orderData.substring(0, escapeIndex), Html.FROM_HTML_MODE_LEGACY)
                    .toString()
        } else reviewsDescription.text =
            Html.fromHtml(orderData, Html.FROM_HTML_MODE_LEGACY).toString()
    }
}
