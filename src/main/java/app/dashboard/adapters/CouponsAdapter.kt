/*
 * Lists the coupons applied to the cart, each showing its code, the amount saved with the currency
 * symbol, and a styled code label. The adapter never changes the list. Tapping cancel only hands
 * the coupon code and row position to onCouponRemoved, and the owner removes the coupon and
 * refreshes the list.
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
import app.melririo.android.network.models.cart.CouponsAppliedProduct
import app.melririo.android.network.models.defaultData.DefaultData
import app.data.AppDataStore
import java.util.Locale

class CouponsAdapter(
    private val context: Context,
    private val list: List<CouponsAppliedProduct.CouponProperties>,
    private val onCouponRemoved: (String, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.coupons_list_background,
                parent, false)
        return CouponViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CouponViewHolder
        val item = list[position]
        // The AppDataStore singleton is created if it is missing, so the currency symbol can be
        // read from the default data.
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val defaultData: DefaultData = AppDataStore.instance!!.getDefaultData(context)
        viewHolder.nameView.text = item.code
        // The currency symbol goes through Html.fromHtml so HTML entities become characters, and a
        // null symbol becomes empty. The amount is formatted to two decimals with an English
        // locale and then parsed back to a Float, so the text uses Float's own form: "5" shows as
        // 5.0 and "12.5" as 12.5.
        viewHolder.savedAmountView.text =
            context.resources.getString(R.string.you_saved) + ": " + Html.fromHtml(
                defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT
            ).toString() + String.format(Locale.ENGLISH, "%.2f", item.amount.toFloat()).toFloat()
        viewHolder.codeView.text = Html.fromHtml(
            "<s><font color=#e4e4e4>Code:</font></s> <font color=#58d16c>${item.code}</font>",
            Html.FROM_HTML_MODE_COMPACT
        )
        viewHolder.cancelView.setOnClickListener {
            // The position is the one captured when this row was bound.
            onCouponRemoved(item.code, position)
        }
    }

    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tv_coupon_name)
        val savedAmountView: TextView = view.findViewById(R.id.tv_saved_amount)
        val codeView: TextView = view.findViewById(R.id.tv_coupon_code)
        val cancelView: ImageView = view.findViewById(R.id.iv_cancel)
        private val couponAppliedView: TextView = view.findViewById(R.id.tv_coupon_applied)
    }

}
