/*
 * Shows a paged list of orders through PagingDataAdapter, with OrderDiffCallback deciding which
 * rows change as pages load. Each row shows the order number, a reformatted creation date, the
 * total with its currency symbol, and the status. The status is red unless the order is completed.
 * Each bind also builds a fresh OrderedProductsAdapter and layout manager for the row's nested
 * list of line items.
 */
package app.dashboard.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import app.melririo.android.network.models.order.CreateOrderResponse
import app.melririo.android.network.models.order.LineItem
import java.text.DateFormat
import java.text.SimpleDateFormat
import androidx.paging.PagingDataAdapter

class MyOrdersAdapter(
    private val context: Context, private val onItemClicked: (CreateOrderResponse) -> Unit
) : PagingDataAdapter<CreateOrderResponse, RecyclerView.ViewHolder>(OrderDiffCallback) {

    /**
     * This is reassigned on every bind, so it points to the nested adapter of whichever row was
     * bound most recently.
     */
    private lateinit var mAdapter: OrderedProductsAdapter

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.my_orders_background, parent, false)
        return OrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: OrderViewHolder = holder as OrderViewHolder
        // PagingDataAdapter's getItem returns null for placeholder positions, which is why the
        // fields below are read with safe calls.
        val item: CreateOrderResponse? = getItem(position)
        viewHolder.orderNumberView.text = "#${item?.id}"
        try {
            // Only the part before "T" is kept, and a value like "yyyy-MM-ddTHH:mm:ss" is parsed
            // as yyyy-MM-dd. It is then shown as day, full month name and year, in the default
            // locale.
            val dateCreated: List<String> = item?.date_created?.split("T")!!
            val tempDate = SimpleDateFormat("yyyy-MM-dd").parse(dateCreated[0])
            val finalSdf: DateFormat = SimpleDateFormat("d MMMM, yyyy")
            val dateString: String = finalSdf.format(tempDate!!)
            viewHolder.orderDateView.text = dateString
        } catch (ex: Exception) {
            // On any failure, including a null date, the date view is cleared.
            viewHolder.orderDateView.text = ""
            print("-------Date Exception in MyOrdersAdapter--------")
        }
        // The symbol and the total are joined and parsed as HTML, so a symbol stored as an HTML
        // entity shows as its character.
        val totalPrice: Spanned =
            Html.fromHtml(item?.currency_symbol + "" + item?.total, Html.FROM_HTML_MODE_COMPACT)
        viewHolder.priceView.text = totalPrice
        val orderStatus: String? = item?.status
        viewHolder.statusView.text = orderStatus
        // Any status other than exactly "completed" turns red. Completed restores the colours
        // captured when the holder was created, because a recycled holder may still be red from an
        // earlier row.
        if (item?.status != "completed") {
            viewHolder.statusView.setTextColor(context.getColor(R.color.my_red))
        } else {
            viewHolder.statusView.setTextColor(viewHolder.defaultStatusColors)
        }
        val products: ArrayList<LineItem> = item?.line_items!!
        // The nested adapter needs a non-null currency symbol, which it puts in front of each line
        // total.
        mAdapter = OrderedProductsAdapter(products, context, item.currency_symbol!!)
        viewHolder.productsView.layoutManager = LinearLayoutManager(viewHolder.productsView.context)
        viewHolder.productsView.adapter = mAdapter
    }

    inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val orderNumberView: TextView
        val orderDateView: TextView
        val priceView: TextView
        val statusView: TextView
        val productsView: RecyclerView
        val defaultStatusColors: ColorStateList

        init {
            orderNumberView = view.findViewById(R.id.tv_order_number)
            orderDateView = view.findViewById(R.id.tv_order_date)
            priceView = view.findViewById(R.id.tv_order_price)
            statusView = view.findViewById(R.id.tv_order_status)
            productsView = view.findViewById(R.id.rl_order_products)
            // The layout's original status colours are captured before any bind recolours the
            // view.
            defaultStatusColors = statusView.textColors
        }
    }

    /**
     * Two orders are the same item when their ids match. Their contents count as unchanged when
     * CreateOrderResponse's equals returns true.
     */
    object OrderDiffCallback : DiffUtil.ItemCallback<CreateOrderResponse>() {
        override fun areItemsTheSame(
            oldItem: CreateOrderResponse, newItem: CreateOrderResponse
        ) = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: CreateOrderResponse, newItem: CreateOrderResponse
        ) = oldItem == newItem
    }
}
