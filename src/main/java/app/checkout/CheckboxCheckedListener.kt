package app.checkout

import android.widget.CheckBox
import android.widget.CompoundButton
import app.melririo.android.network.models.checkoutFields.MultipleOptionData

/**
 * A multiselect popup row's tick: marks the option named on the checkbox as selected or not.
 */
class CheckboxCheckedListener(
    val items: ArrayList<MultipleOptionData>,
    val checkbox: CheckBox
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        items.firstOrNull { it.name == checkbox.text.toString() }?.isSelected = checked
    }
}
