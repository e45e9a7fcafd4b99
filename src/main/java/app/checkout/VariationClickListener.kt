/*
 * When a variation row is tapped, works out which options of that attribute are still available
 * and opens VariationSelectionFragment so one can be picked. The tapped label is stored in the
 * shared Ref, and the attribute is found by that name among the view model's variation attributes.
 * selectedList is then narrowed by every other selected name and value pair, and only options that
 * some remaining variation has for this attribute are kept. The options and the row's default
 * value are posted to the shared view model before the fragment is added.
 */
package app.checkout

import android.view.View
import android.widget.TextView
import app.melririo.android.network.models.asyncDashboard.Attribute
import app.viewmodel.ProductDetailsViewModel
import app.melririo.android.ui.activities.HomeActivity
import kotlin.jvm.internal.Ref

class VariationClickListener(
    val variationSelected: Ref.ObjectRef<String>,
    val textView: TextView,
    val owner: ProductDetailFragment,
    val variation: Attribute
) : View.OnClickListener {
    override fun onClick(view: View?) {
        variationSelected.element = textView.text.toString()

        val viewModel = owner.viewModel as ProductDetailsViewModel
        val label = textView.text.toString()
        val attributeList = viewModel.getVariationAttributes().filter { it.name == label }
        val attributeOptions: ArrayList<String>
        if (attributeList.isNotEmpty()) {
            val attribute = attributeList[0]
            val selectedAttributes = viewModel.attributePairs
            // With nothing selected yet, the attribute's own options list is used as it is.
            if (selectedAttributes.isEmpty()) {
                attributeOptions = attribute.options as ArrayList<String>
            } else {
                var variations = viewModel.selectedList
                for ((name, value) in selectedAttributes) {
                    if (name != label) {
                        variations = variations.filterTo(ArrayList()) { it[name] == value }
                    }
                }
                val options = attribute.options as ArrayList<String>
                attributeOptions = ArrayList()
                for (option in options) {
                    attributeOptions.add(option)
                }
                // Keep only the options still offered by a variation matching the other selections
                var i = 0
                // Example: options S, M, L with Color=Red chosen, where red variations exist only
                // in S and L, leaves S and L. i advances only when an option is kept, because
                // remove shifts the next option into the same index.
                while (i < attributeOptions.size) {
                    val option = attributeOptions[i]
                    if (variations.any { it[label] == option }) {
                        i++
                    } else {
                        attributeOptions.remove(option)
                    }
                }
            }
        } else {
            attributeOptions = ArrayList()
        }

        owner.sharedViewModel.variantOptions.value = attributeOptions to variation.defaultSelectedValue

        (owner.requireActivity() as HomeActivity).addFragment(VariationSelectionFragment(), true)
    }

}
