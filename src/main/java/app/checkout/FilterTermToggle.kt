/*
 * Callback that records a checked filter term's id and keeps selectedFilters and sortOptions of
 * the filter fragment's view model in step.
 */
package app.checkout

import app.melririo.android.network.models.filterSort.Values

class FilterTermToggle(val filterFragment: ProductFilterFragment):Function2<Values, Boolean,Unit>{
    override fun invoke(filterTerm:Values, isChecked:Boolean) {
        // term_id must be non-null, or the !! throws NullPointerException.
        if (isChecked) {
            if (!filterFragment.filterViewModel.selectedFilters.contains(filterTerm.term_id!!)) {
                filterFragment.filterViewModel.selectedFilters.add(filterTerm.term_id!!)
                filterFragment.filterViewModel.sortOptions.add(filterTerm.term_id!!)
            } else {

                filterFragment.filterViewModel.selectedFilters.remove(filterTerm.term_id!!)
                filterFragment.filterViewModel.sortOptions.remove(filterTerm.term_id!!)
            }
        }
    }




}
