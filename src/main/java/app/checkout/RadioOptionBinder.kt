/*
 * Binds one row of a radio option list by showing the option's name and checking the radio button
 * only when the option equals the selected value in the pair's second element.
 */
package app.checkout

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import app.melririo.android.R
import app.dashboard.adapters.ItemClickListener

class RadioOptionBinder(
        private val optionsAndSelection: Pair<List<String>, String>,
        private val optionListener: VariationSelectionFragment,
) : (Int, String, List<String>, View) -> Unit {
    override fun invoke(position: Int, option: String, options: List<String>, view: View) {
        val tvOption = view.findViewById<TextView>(R.id.tv_option_name)
        val optionSelector = view.findViewById<RadioButton>(R.id.radio_button)
        tvOption.text = option

        // This is exact string equality, so if the selection matches no option, no row is checked.
        optionSelector.isChecked = (option == optionsAndSelection.second)

        // Each bind replaces the button's click listener with a new one built from the fragment,
        // code 4 and this row's name view.
        optionSelector.setOnClickListener(
                ItemClickListener(optionListener, 4, tvOption))
    }
}
