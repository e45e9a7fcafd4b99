/*
 * Binds one variation row. The label shows the attribute name when that name is an Int or a String
 * and is blank otherwise, and the value shows the default selection.
 */
package app.checkout

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Attribute
import kotlin.jvm.internal.Ref

class VariationItemBinder(
    val selectedValue: Ref.ObjectRef<String>,
    val owner: ProductDetailFragment
) : (Int, Attribute, List<*>, View) -> Unit {
    override fun invoke(position: Int, variation: Attribute, payloads: List<*>, itemView: View) {
        val view = itemView
        val label: TextView = view.findViewById(R.id.tv_variation_label)
        val layout: RelativeLayout = view.findViewById(R.id.rl_variation_value)
        val value: TextView = view.findViewById(R.id.tv_variation_value)

        val name = variation.name
        val attribute = when (name) {
            is Int -> {
                variation.name.toString()
            }

            is String -> {
                variation.name.toString()
            }

            else -> ""
        }

        label.text = attribute
        value.text = variation.defaultSelectedValue


        // The listener reads the label's text at click time, so the name shown here is what it
        // matches against the view model's attributes.
        layout.setOnClickListener(
            VariationClickListener(selectedValue, label, owner, variation)
        )
    }

}
