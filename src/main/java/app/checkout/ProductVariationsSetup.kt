/*
 * Each attribute's default is chosen in order: a matching name:value pair from the view model's
 * selectedOption, then a matching entry in the product's default_attributes, else the "choose
 * option" text. The same attribute array and string ref are handed to both VariationItemBinder and
 * VariationSelectionObserver. The observer is registered even when there are no attributes.
 */
package app.checkout

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.SimpleListAdapter
import app.melririo.android.R
import logging.Logger2
import app.viewmodel.ProductDetailsViewModel
import kotlin.jvm.internal.Ref

/**
 * Runs once to set every variation attribute's default selection, then either fills
 * the variations list or hides it.
 */
class ProductVariationsSetup(
    private val fragment: ProductDetailFragment
) : () -> Unit {
    override fun invoke() {
        // Shared between the item binder and the selection observer
        val addedProductAttributesAdded = Ref.ObjectRef<String>()
        addedProductAttributesAdded.element = ""
        Logger2.log(
            ProductDetailFragment::class.java.name,
            "Array of attributes is ----------------------" + (fragment.viewModel as ProductDetailsViewModel).selectedList
        )
        val variationAttributesArray = (fragment.viewModel as ProductDetailsViewModel).getVariationAttributes()
        if (variationAttributesArray.isNotEmpty()) {
            // isAlreadyInitialized is reset for each attribute, so a match for one attribute never
            // suppresses the fallback for another.
            for (attributesArray in variationAttributesArray) {
                var isAlreadyInitialized = false
                if (!(fragment.viewModel as ProductDetailsViewModel).selectedOption.isNullOrEmpty()) {
                    val addedProductAttributes =
                        (fragment.viewModel as ProductDetailsViewModel).selectedOption!!.split(",")
                    for (productAttributes in addedProductAttributes) {
                        // For example, selectedOption "Color:Red, Size: M" gives the entries
                        // "Color:Red" and " Size: M". The second splits into " Size" and " M",
                        // whose trimmed name matches an attribute named "size" regardless of case,
                        // so that attribute's default becomes "M".
                        val attributesVariationToFinalPrice = productAttributes.split(":")
                        if (attributesVariationToFinalPrice.isNotEmpty() &&
                            attributesArray.name.toString().equals(
                                attributesVariationToFinalPrice.first().trim(),
                                true
                            )
                        ) {
                            // An entry with no colon, such as "Color", throws on index 1. The
                            // exception is printed, yet the flag is still set, so that attribute
                            // keeps whatever defaultSelectedValue it already had.
                            try {
                                attributesArray.defaultSelectedValue = attributesVariationToFinalPrice[1].trim()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // The loop does not stop at a match, so when several entries name the
                            // same attribute, the last one wins.
                            isAlreadyInitialized = true
                        }
                    }
                    if (!isAlreadyInitialized) {
                        attributesArray.defaultSelectedValue = fragment.getString(R.string.choose_option_)
                    }
                } else if ((fragment.viewModel as ProductDetailsViewModel).product.default_attributes.isNullOrEmpty()) {
                    attributesArray.defaultSelectedValue = fragment.getString(R.string.choose_option_)
                } else {
                    for (defaultAttributes in (fragment.viewModel as ProductDetailsViewModel).product.default_attributes!!) {
                        // Unlike the selectedOption path, this name comparison is exact and
                        // case-sensitive. As above, the last matching entry wins, and a null
                        // option falls back to the placeholder text.
                        if (attributesArray.name == defaultAttributes.name) {
                            if (defaultAttributes.option != null) {
                                attributesArray.defaultSelectedValue = defaultAttributes.option!!
                            } else {
                                attributesArray.defaultSelectedValue = fragment.getString(R.string.choose_option_)
                            }
                            isAlreadyInitialized = true
                        }
                    }
                    if (!isAlreadyInitialized) {
                        attributesArray.defaultSelectedValue = fragment.getString(R.string.choose_option_)
                    }
                }
            }
            // Every attribute now has a defaultSelectedValue before the adapter binds its rows.
            fragment.binding.rvVariations.visibility = View.VISIBLE
            fragment.variationAdapter = SimpleListAdapter(
                R.layout.layout_item_variation,
                variationAttributesArray,
                VariationItemBinder(addedProductAttributesAdded, fragment)
            )

            fragment.binding.rvVariations.layoutManager = LinearLayoutManager(fragment.requireContext())
            fragment.binding.rvVariations.adapter = fragment.variationAdapter
            // Nested scrolling is turned off so the list moves with its scrolling parent rather
            // than scrolling on its own.
            fragment.binding.rvVariations.isNestedScrollingEnabled = false
        } else {
            // With no variation attributes the list is hidden and no adapter or layout manager is
            // set.
            fragment.binding.rvVariations.visibility = View.GONE
        }
        // The observer is attached on the view's lifecycle in both branches, so it stops with the
        // view. It receives the array, which may be empty, and the same ref given to the item
        // binder.
        fragment.sharedViewModel.selectedVariant.observe(
            fragment.viewLifecycleOwner,
            VariationSelectionObserver(variationAttributesArray, fragment, addedProductAttributesAdded)
        )
    }
}
