/*
 * Shows the cart's line items, one row each, with image, name, attributes, quantity and a price
 * scaled by that quantity. The plus, minus and delete buttons change nothing themselves: they send
 * the requested quantity to onQuantityChanged. setQuantity and removeItem are what write a change
 * into the list and AppDataStore and refresh the rows. Reward-point and coupon state lives in
 * flagState1 and in the shared CouponViewModel2. The constructor casts context to
 * ViewModelStoreOwner, so a context that isn't one fails as soon as the adapter is created.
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
import app.melririo.android.network.models.cart.CartProductItem
import app.melririo.android.network.models.defaultData.DefaultData
import app.util.ConfigUtils
import app.util.AppUtils
import app.data.AppDataStore
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.viewmodel.CouponViewModel2
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * One row per cart line. onQuantityChanged receives the item, whether the line is to be removed,
 * the adapter position and the requested new quantity. Delete sends true with quantity 0.
 */
class CartProductAdapter(
    private val context: Context,
    private val items: List<CartProductItem>,
    private val onQuantityChanged: (CartProductItem, Boolean, Int, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    /** True while reward points are applied to the cart. */
    val flagState1 = MutableStateFlow(false)

    // The cart's discounts live in the activity-scoped CouponViewModel2 (context is the activity).
    private val couponViewModel = ViewModelProvider(context as ViewModelStoreOwner)[CouponViewModel2::class.java]

    /**
     * AppDataStore is updated first, by the same index, and then the local list.
     * notifyDataSetChanged rebinds every row rather than only the removed one, so each row's click
     * listeners pick up its new position.
     */
    fun removeItem(position: Int) {
        AppDataStore.getInstance().removeCartItem(position, context)
        (items as MutableList).removeAt(position)
        notifyDataSetChanged()
        // The cart screen rebuilds its list (the empty-cart view once none is left) and the badge follows.
        couponViewModel.cartUpdated.value = true
    }

    /**
     * The quantity is written into the item and the whole list is saved. Only this row is rebound,
     * which redoes its price: for example, a price of 12.50 with quantity 3 shows 37.50.
     */
    fun setQuantity(position: Int, quantity: Int) {
        // The quantity is kept as text, and onBindViewHolder parses it back with toFloat to scale
        // the price.
        items[position].quantity = "$quantity"
        AppDataStore.getInstance().saveCartItems(context, items)
        notifyItemChanged(position)
    }

    fun removeCoupon() {
        couponViewModel.removeCoupons()
    }

    /**
     * This only raises the flag. Nothing here sets a discount value; the code collecting
     * flagState1 reacts to it.
     */
    fun setRewardPoints() {
        flagState1.value = true
    }

    /**
     * Cancelling lowers the flag and also sets the shared rewardsDiscount to zero, so the total no
     * longer counts points.
     */
    fun cancelRewardPoints() {
        flagState1.value = false
        couponViewModel.rewardsDiscount.value = 0f
    }


    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.cart_product_list_background,
                    parent, false)
        return CartProductViewHolder(view)
    }

    /**
     * Each click listener captures the position at bind time, and plus and minus work from the
     * number currently shown.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: CartProductViewHolder = holder as CartProductViewHolder
        val item: CartProductItem = items[position]
        updatePriceViews(item, viewHolder, item.quantity.toFloat())
        val imageUrl: String
        imageUrl = item.imageUrl
        AppUtils.loadImage(viewHolder.imageView, imageUrl)
        val name: String
        name = item.name
        viewHolder.nameView.text = name

        val attributes: String
        attributes = item.attributes
        viewHolder.variationsView.text = attributes
        viewHolder.deleteView.setOnClickListener {
            onQuantityChanged(item, true, position, 0)
        }
        viewHolder.plusView.setOnClickListener {
            // The new quantity is the displayed value plus one, so a row showing 2 asks for 3.
            onQuantityChanged(
                item, false, position, viewHolder.quantityView.text.toString().toInt() + 1

            )
        }
        viewHolder.minusView.setOnClickListener {
            // The new quantity is the displayed value minus one, so 1 asks for 0 with the remove
            // flag still false. Deciding what 0 means is left to the callback.
            onQuantityChanged(
                item, false, position, viewHolder.quantityView.text.toString().toInt() - 1
            )
        }
        val quantity: String
        quantity = item.quantity
        // The quantity text is set at the end of binding, and the plus and minus buttons read it
        // only when clicked.
        viewHolder.quantityView.text = quantity
    }
    /**
     * Both the price and the old price are parsed and multiplied by the quantity, and an empty
     * string counts as 0. With price "10", old price "15" and quantity 2, the row shows 30.00
     * struck through, then 20.00. With no old price it shows 20.00 alone. Numbers are formatted
     * with two decimals in the default locale.
     */
    private fun updatePriceViews(item: CartProductItem,
                                 viewHolder: CartProductViewHolder,
                                 quantity: Float) {
            // The AppDataStore singleton is created here if it is still missing, so getDefaultData
            // always has an instance to call.
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val defaultData: DefaultData = AppDataStore.instance!!.getDefaultData(context)
            try {
                val cost: Float
                cost = if (item.price.isNotEmpty()) {
                    ConfigUtils.parsePrice(context, item.price)* quantity
                } else {
                    0F
                }
                val oldCost: Float
                // An empty old price, or one that parses to 0, selects the single-price branch
                // below.
                oldCost = if (item.oldPrice.isNotEmpty()) {
                    ConfigUtils.parsePrice(context, item.oldPrice) * quantity
                } else {
                    0F
                }
                // Setting cost, struck-through old cost when there is one
                if (oldCost == 0F) {
                    viewHolder.costView.text = Html.fromHtml(
                        "<font color=#333333>${defaultData.currency_symbol}${
                            String.format(
                                "%.2f", cost
                            )
                        }</font>", Html.FROM_HTML_MODE_COMPACT
                    )
                } else {
                    viewHolder.costView.text = Html.fromHtml(
                        "<s><font color=#a1a1a1>${defaultData.currency_symbol}${
                            String.format(
                                "%.2f", oldCost
                            )
                        }</font></s> <font color=#333333>${defaultData.currency_symbol}${
                            String.format(
                                "%.2f", cost
                            )
                        }</font>", Html.FROM_HTML_MODE_COMPACT
                    )
                }
        } catch (ex: Exception) {
            // A parse or format failure prints the stack trace and clears costView, so no earlier
            // row's price is left showing.
            ex.printStackTrace()
            viewHolder.costView.text = ""
        }
    }

    /**
     * The row's views are looked up once per inflated layout and reused on every rebind.
     */
    class CartProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.img_product_image)
        val nameView: TextView = view.findViewById(R.id.tv_product_name)
        val costView: TextView = view.findViewById(R.id.tv_product_cost)
        val quantityView: TextView = view.findViewById(R.id.tv_product_quantity)
        val variationsView: TextView = view.findViewById(R.id.tv_product_variations)
        val deleteView: ImageView = view.findViewById(R.id.iv_delete)
        val plusView: ImageView = view.findViewById(R.id.iv_plus)
        val minusView: ImageView = view.findViewById(R.id.iv_minus)
    }

}
