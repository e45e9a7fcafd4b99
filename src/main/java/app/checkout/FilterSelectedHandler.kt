/*
 * When a filter category is picked, this records its id, slides the category list out and fills
 * the details list with that category's values. The details adapter reads and toggles the view
 * model's selected filters through a toggle bound to the same fragment.
 */
package app.checkout

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import app.dashboard.adapters.FilterAdapter
import app.melririo.android.network.models.filterSort.FilterResponse

class FilterSelectedHandler(
   private val fragment: ProductFilterFragment
) : Function1<FilterResponse, Unit> {
   override fun invoke(response: FilterResponse) {
      with(fragment) {
         selectedKey = response.id

         slideView(binding.filterRecyclerView, Gravity.START, false)

         // Copies the values so the adapter holds its own list, apart from the response.
         filterValues = ArrayList(response.values)

         subAdapter = FilterAdapter(requireContext(), filterValues, filterViewModel.selectedFilters, FilterTermToggle(fragment))
         binding.filterDetailsRecyclerview.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            isNestedScrollingEnabled = true
            adapter = subAdapter
         }

         // Posted on the main looper, so the details list slides in 150 ms after the category list
         // starts sliding out.
         Handler(Looper.getMainLooper()).postDelayed({
            slideView(binding.filterDetailsRecyclerview, Gravity.START, true)
         }, 150)
      }
   }
}
