/*
 * Shows the line items of one order: image, product name, total, variations and quantity. The
 * currency symbol comes from the caller, and the adapter has no click handling. The shown total is
 * item.total as stored, not multiplied by quantity.
 */
package app.dashboard.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import app.melririo.android.network.models.order.LineItem
import app.util.AppUtils

class OrderedProductsAdapter(
    val itemList: ArrayList<LineItem>, context: Context, val currencySymbol: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return OrderedProductViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.ordered_products_list_background, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: OrderedProductViewHolder = holder as OrderedProductViewHolder
        val item: LineItem = itemList[position]
        // Every line item must have an image with a non-null src, or this line throws.
        val imageUrl = item.image?.src!!
        AppUtils.loadImage(viewHolder.imageView, imageUrl)
        viewHolder.costView.text =
            Html.fromHtml(currencySymbol + item.total, Html.FROM_HTML_MODE_COMPACT)
        val parentName: String?
        parentName = item.parent_name
        viewHolder.parentNameView.text = parentName
        // Each meta entry adds "key: value," to the text, so Size M and Color Red give "Size:
        // M,Color: Red," with the last comma kept. Null or empty meta_data leaves the text empty.
        var variations: String? = ""
        if ((item.meta_data != null && !item.meta_data!!.isEmpty())) {
            for (metaData in item.meta_data!!) {
                variations +=
                    metaData.display_key + ": " + metaData.display_value + ","
            }
        }
        viewHolder.variationsView.text = variations
        val quantity: String
        // The quantity is converted to text so it can be set directly on the TextView.
        quantity = item.quantity.toString()
        viewHolder.quantityView.text = quantity
    }

    inner class OrderedProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val parentNameView: TextView
        val variationsView: TextView
        val imageView: ImageView
        val quantityView: TextView
        val costView: TextView

        init {
            parentNameView = view.findViewById(R.id.tv_product_name)
            variationsView = view.findViewById(R.id.tv_product_variations)
            imageView = view.findViewById(R.id.img_product_image)
            quantityView = view.findViewById(R.id.tv_product_quantity)
            costView = view.findViewById(R.id.tv_product_cost)
        }
    }
}
