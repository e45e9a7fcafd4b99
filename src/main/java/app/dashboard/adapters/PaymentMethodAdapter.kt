/*
 * Shows each payment method as a title with a radio button whose checked state comes from the
 * method's isChecked flag. Clicking the radio button only hands the method to
 * onPaymentMethodSelected. The adapter never writes isChecked, so the shown selection changes only
 * when the caller updates the list and rebinds.
 */
package app.dashboard.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.melririo.android.R
import app.melririo.android.network.models.payments.PaymentMethodResponse

class PaymentMethodAdapter(
    @JvmField val paymentMethods: ArrayList<PaymentMethodResponse>,
    context: Context,
    @JvmField val onPaymentMethodSelected: (PaymentMethodResponse) -> Unit
) :
    RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder>() {

    inner class PaymentMethodViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val titleView: TextView = itemView.findViewById(R.id.tv_language)
        val radioButton: RadioButton = itemView.findViewById(R.id.btn_radio)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Reuses the shipping method row layout. Its tv_language and btn_radio views are looked up
        // once per holder.
        val view = layoutInflater.inflate(R.layout.shipping_method_background, parent, false)
        return PaymentMethodViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {

        val paymentMethod = paymentMethods[position]
        holder.titleView.text = paymentMethod.title
        holder.radioButton.isChecked = paymentMethod.isChecked
        // The listener is set on every bind so a recycled holder reports its current method.
        holder.radioButton.setOnClickListener {
            onPaymentMethodSelected.invoke(paymentMethod)
        }
    }

    override fun getItemCount(): Int {

        return paymentMethods.size
    }
}
