/*
 * Shows a list of product filter categories and a second list of sub-options that slides in over
 * it, with both lists reading from and writing to the activity-scoped FilterSortState. The title
 * bar drives navigation: the left button saves the pending sub-option selection into filterValues
 * and slides back to the main list, or leaves the screen when the main list is already showing.
 * The right button clears every stored choice. Back presses pop this fragment, and the home
 * activity's bottom bar is hidden while the screen is shown and restored in onPause.
 */
package app.checkout

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.databinding.FragmentFilterBinding
import app.dashboard.adapters.FilterAdapter
import app.dashboard.adapters.FilterListAdapter
import app.listeners.TitleBarListener
import app.util.ServiceLocator
import app.data.ApiService
import app.repository.ProductListRepository
import app.melririo.android.R
import app.melririo.android.network.models.filterSort.Values
import app.melririo.android.ui.activities.HomeActivity
import app.viewmodel.FilterSortState
import app.viewmodel.ProductListViewModel
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Fragment for filtering products.
 */
class ProductFilterFragment :
    BaseFragment<ProductListViewModel, FragmentFilterBinding, ProductListRepository>(),
    TitleBarListener {
    /**
     * Scoped to the activity, so the chosen filters outlive this fragment and are shared with
     * other fragments of the same activity; filterValues maps a filter key to its chosen values as
     * a string, and selectedFilters holds the selection still being made in the detail list.
     */
    val filterViewModel: FilterSortState by activityViewModels()
    lateinit var subAdapter: FilterAdapter
    private lateinit var adapter: FilterListAdapter
    var searchText = ""
    /**
     * Key under which onTitleBarLeftClick stores the pending selection; while it stays empty, that
     * selection is stored under the empty key.
     */
    var selectedKey = ""
    var filterValues: MutableList<Values> = mutableListOf()

    companion object {
        const val UNSET = 0
    }

    override fun createViewModelFactory(): ProductListRepository {
        return ProductListRepository(
            ServiceLocator.get(ApiService::class.java) as ApiService
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this fragment as the lifecycle owner ties the callback to the fragment's
        // lifecycle, so back presses reach it only while the fragment is started. HomeActivity
        // gets its own popFragment, and any other activity pops the top back stack entry.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).popFragment(this@ProductFilterFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
    }

    override fun onPause() {
        super.onPause()
        // Pairs with hideBottomBar in onViewCreated so the bar comes back when the user leaves; in
        // a host that is not a HomeActivity the cast throws, and the error is only printed.
        try {
            (activity as HomeActivity).updateBottomBarVisibility()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.CLEAR)
        binding.amsTitleBar.setTitleBarListener(this)

        try {
            (activity as HomeActivity).hideBottomBar()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each new filters value builds a fresh adapter over the same shared filterValues map, so
        // choices already made still show after the list reloads.
        filterViewModel.filters.observe(viewLifecycleOwner) {

            adapter = FilterListAdapter(requireActivity(), it, filterViewModel.filterValues, FilterSelectedHandler(this))
            val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.filterRecyclerView.layoutManager = linearLayoutManager
            binding.filterRecyclerView.isNestedScrollingEnabled = true
            binding.filterRecyclerView.adapter = adapter
        }

        binding.btnApply.setButtonText("APPLY")
        binding.btnApply.setOnClickListener(
            ClickHandler(
                11,
                this
            )
        )

    }

    override fun getViewModelClass(): Class<ProductListViewModel> {
        return ProductListViewModel::class.java
    }

    override fun onTitleBarTextChanged(text: String) {
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {
        // Clears the shared state itself, not a copy, so any other screen holding this
        // FilterSortState also loses the selections.
        filterViewModel.filterValues.clear()
        filterViewModel.selectedFilters.clear()
        filterViewModel.sortOptions.clear()
        adapter.notifyDataSetChanged()
        subAdapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {
        /* To go back to filter main options if sub options layout is visible */
        if (binding.filterDetailsRecyclerview.visibility == View.VISIBLE) {
            // Merges the pending selection into filterValues[selectedKey]. An empty slot takes
            // selectedFilters.toString() directly. A filled slot is replaced, not appended to, and
            // only when its text does not already contain the new selection, compared
            // case-sensitively. For example, a stored "[red]" and a selection that prints as "red"
            // leave the slot unchanged.
            if (filterViewModel.selectedFilters.isNotEmpty()) {
                val temp = filterViewModel.filterValues[selectedKey]
                if (filterViewModel.filterValues[selectedKey].isNullOrEmpty()) {
                    filterViewModel.filterValues[selectedKey] = filterViewModel.selectedFilters.toString()
                } else {
                    val isContains = temp?.contains(filterViewModel.selectedFilters.toString(), false)
                    if (!isContains!!) {
                        val stringList = mutableListOf<String>()
                        stringList.add(filterViewModel.selectedFilters.toString())
                        filterViewModel.filterValues[selectedKey] = stringList.toString()
                    }

                }
            }
            adapter.notifyDataSetChanged()
            // Cleared only after the merge above, so the next detail list starts with an empty
            // selection.
            filterViewModel.selectedFilters.clear()
            slideView(binding.filterDetailsRecyclerview, Gravity.END, false)
            // The 150 ms delay matches the slide duration, so the main list slides in only after
            // the detail list has finished sliding out; the apply button is then shown only if the
            // main list became visible.
            Handler(Looper.getMainLooper()).postDelayed({
                slideView(binding.filterRecyclerView, Gravity.START, true)
                binding.btnApply.visibility =
                    if (binding.filterRecyclerView.visibility == View.VISIBLE) View.VISIBLE else View.GONE

            }, 150)
        } else {
            // Leaving while the main list is showing goes through the dispatcher, so the callback
            // registered in onCreate decides how the fragment is popped.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onTitleBarTitleClick() {
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFilterBinding {
        val view = inflater.inflate(
            R.layout.fragment_product_filter,
            container,
            false
        )
        // Tracks which view is looked up, so a missing one can be reported by name
        var missingId = R.id.ams_title_bar
        // Each lookup runs only if the previous view was found, and missingId is moved forward
        // before each one, so the thrown message names the first view that is absent.
        val titleBar: AMSTitleBar? = ViewBindings.findChildViewById(view, R.id.ams_title_bar)
        if (titleBar != null) {
            missingId = R.id.btn_apply
            val applyButton: AMSButtonView? = ViewBindings.findChildViewById(view, R.id.btn_apply)
            if (applyButton != null) {
                missingId = R.id.filter_details_recyclerview
                val detailsList: RecyclerView? =
                    ViewBindings.findChildViewById(view, R.id.filter_details_recyclerview)
                if (detailsList != null) {
                    missingId = R.id.filterRecyclerView
                    val filterList: RecyclerView? =
                        ViewBindings.findChildViewById(view, R.id.filterRecyclerView)
                    if (filterList != null) {
                        // The layout root must be a RelativeLayout, or this cast throws
                        // ClassCastException.
                        return FragmentFilterBinding(
                            view as RelativeLayout,
                            titleBar,
                            applyButton,
                            detailsList,
                            filterList
                        )
                    }
                }
            }
        }
        // Reached only when one of the four lookups returns null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onTitleBarSearchClick() {
    }

    /**
     * Slides the given list in or out from the given edge and shows the apply
     * button only while the main filter list is visible.
     */
    fun slideView(view: RecyclerView, gravity: Int, show: Boolean) {
        val transition: Transition = Slide(gravity)
        transition.setDuration(150L)
        transition.addTarget(view)
        // beginDelayedTransition records the current layout, so the visibility change on the next
        // line is animated as a 150 ms slide from the given edge instead of happening at once.
        TransitionManager.beginDelayedTransition(binding.root, transition)
        view.visibility = if (show) View.VISIBLE else View.GONE
        // Recomputed after every slide so the apply button tracks the main list; sliding the
        // detail list in hides the button, and sliding the main list in shows it.
        binding.btnApply.visibility =
            if (binding.filterRecyclerView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

}
