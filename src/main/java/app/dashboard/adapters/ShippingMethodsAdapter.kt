/*
 * Lists shipping methods as radio-button rows. Each row shows the method title, plus the cost
 * including tax and the store's currency symbol when that total is above zero. The checked state
 * is read from each model's isChecked. A tap only reports the method to the callback, so the
 * caller must update isChecked and refresh the adapter for the selection to move.
 */
package app.dashboard.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import app.melririo.android.network.models.shipping.ShippingMethodResponse
import app.data.AppDataStore

internal class ShippingMethodsAdapter(@JvmField val shippingMethods: List<ShippingMethodResponse>, private val context: Context, @JvmField val onMethodSelected: (ShippingMethodResponse) -> Unit) :
    RecyclerView.Adapter<ShippingMethodsAdapter.ShippingMethodViewHolder>() {
    inner class ShippingMethodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_language)
        val radioButton: RadioButton = view.findViewById(R.id.btn_radio)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShippingMethodViewHolder =
        ShippingMethodViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.shipping_method_background, parent, false)
        )

    override fun getItemCount(): Int = shippingMethods.size

    override fun onBindViewHolder(holder: ShippingMethodViewHolder, position: Int) {
        val shippingMethod = shippingMethods[position]
        // Cost and tax are added as floats, for example 5.0 plus 0.5 gives 5.5. Float formatting
        // is used as is, so 5.0 prints as "5.0".
        val totalShipping: Float = (shippingMethod.cost.toFloat() + shippingMethod.tax.toFloat())
        // A total of zero or below shows the bare title with no price.
        if (totalShipping > 0) {
            // The shared store is created on first use
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            // The currency symbol comes from the store's default data, followed by a space and the
            // total.
            val shippingCost = "${AppDataStore.instance!!.getDefaultData(context).currency_symbol} $totalShipping"
            // fromHtml decodes entities in the bracketed price, such as an encoded currency
            // symbol, and the string template then drops any styling.
            holder.titleView.text = "${shippingMethod.title}${Html.fromHtml(" ( $shippingCost )", Html.FROM_HTML_MODE_COMPACT)}"
        } else {
            holder.titleView.text = shippingMethod.title
        }
        val isChecked = shippingMethod.isChecked
        holder.radioButton.isChecked = isChecked
        // The listener is set again on every bind so it captures the method now in this row.
        holder.radioButton.setOnClickListener {
            onMethodSelected(shippingMethod)
        }
    }
}
