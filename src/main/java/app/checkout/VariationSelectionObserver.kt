package app.checkout

import androidx.lifecycle.Observer
import app.melririo.android.network.models.asyncDashboard.Attribute
import kotlin.jvm.internal.Ref

/**
 * Takes the option picked in VariationSelectionFragment for the attribute last tapped (its name is
 * in selectedName), shows it, and once every attribute has a choice binds the matching variation.
 */
class VariationSelectionObserver(
    private val attributes: List<Attribute>,
    private val fragment: ProductDetailFragment,
    private val selectedName: Ref.ObjectRef<String>
) : Observer<String> {
    override fun onChanged(value: String) {
        attributes.filter { it.name.toString() == selectedName.element }.forEach { it.defaultSelectedValue = value }
        fragment.variationAdapter?.notifyDataSetChanged()
        val (allChosen, _, pairs) = fragment.viewModel.checkAttributes(fragment.requireContext())
        if (allChosen) {
            fragment.viewModel.attributePairs.clear()
            fragment.viewModel.attributePairs.addAll(pairs)
            fragment.matchVariationAttributes(0, pairs, fragment.viewModel.selectedList)
        }
    }
}
