/*
 * Binds one checkbox row to a MultipleOptionData entry by showing its name and selection state,
 * then attaches a CheckboxCheckedListener that is given the shared items list and this checkbox.
 */
package app.checkout

import android.view.View
import android.widget.CheckBox
import app.melririo.android.R
import app.melririo.android.network.models.checkoutFields.MultipleOptionData

class CheckboxItemBinder(
    val items: ArrayList<MultipleOptionData>
) : (Int, MultipleOptionData, List<*>, View) -> Unit {
    override fun invoke(
        position: Int, item: MultipleOptionData, payloads: List<*>, viewCheckbox: View
    ) {
        val checkbox = viewCheckbox.findViewById<CheckBox>(R.id.check_box)
        checkbox.text = item.name
        checkbox.isChecked = item.isSelected
        // A new listener is set on every bind and replaces any listener left from an earlier
        // binding of this view.
        checkbox.setOnCheckedChangeListener(
            CheckboxCheckedListener(items, checkbox)
        )
    }
}
