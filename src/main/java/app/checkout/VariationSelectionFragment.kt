/*
 * Shows the variant options held by the activity-scoped ProductDetailViewModel as a vertical list
 * under a title bar. Each emission of variantOptions gives the recycler view a new layout manager
 * and a new adapter. The adapter's rows come from the first element of the emitted pair. Row
 * binding goes to RadioOptionBinder, which receives the whole pair and this fragment. The only
 * title bar action handled is the left button, which is passed to setTitleBarButton.
 */
package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.base.SimpleListAdapter
import app.data.ApiService
import app.databinding.ListWithTitleBinding
import app.util.ServiceLocator
import app.repository.ProductDetailsRepository
import app.melririo.android.R
import app.listeners.TitleBarListener
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ProductDetailsViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar

class VariationSelectionFragment : BaseFragment<ProductDetailsViewModel, ListWithTitleBinding, ProductDetailsRepository>() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Activity scope lets options published by another screen of the same activity reach this
     * list.
     */
    val sharedViewModel : ProductDetailViewModel by activityViewModels()

    override fun getViewModelClass(): Class<ProductDetailsViewModel> {
        return ProductDetailsViewModel::class.java
    }
    /**
     * Inflates without attaching and looks up both children before building the binding. A missing
     * view throws with its resource name. The root must be a FrameLayout or the cast fails.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ListWithTitleBinding {
        val view = inflater.inflate(R.layout.fragment_variation_selection, container, false)

        // Every child view is required; report the first one that is missing.
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        val titleBar: AMSTitleBar = requireChild(R.id.ams_title_bar)
        val rvList: RecyclerView = requireChild(R.id.rv_variations)
        // Arguments are the root, the list and then the title bar, an order that differs from the
        // lookups above.
        return ListWithTitleBinding(
            view as FrameLayout,
            rvList,
            titleBar
        )
    }

    /**
     * The cast throws if the locator has no ApiService registered or returns another type.
     */
    override fun createViewModelFactory(): ProductDetailsRepository {
        return ProductDetailsRepository(
            ServiceLocator.get(ApiService::class.java) as ApiService
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with the view lifecycle stops updates once the view is destroyed. Each
        // emission replaces the adapter instead of updating the existing one, so the list always
        // reflects the latest pair.
        sharedViewModel.variantOptions.observe(viewLifecycleOwner) { selection ->
            with((binding.recyclerList)) {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = SimpleListAdapter(
                    layoutId = R.layout.layout_item_variation_option,
                    dataSet = selection.first,
                    onBind = RadioOptionBinder(selection, this@VariationSelectionFragment)
                )
            }
        }
        // The listener ignores search, text, right-button and title events.
        binding.titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onTitleBarSearchClick() {}
            override fun onTitleBarTextChanged(text: String) {}
            override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {}
            override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {
                // Passes the pressed left button and this fragment on, leaving the outcome to
                // setTitleBarButton.
                setTitleBarButton(button, this@VariationSelectionFragment)
            }
            override fun onTitleBarTitleClick() {}
        })
    }
}
