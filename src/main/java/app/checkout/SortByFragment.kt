/*
 * Screen listing product sort options under a title bar. It builds its view binding by hand,
 * replaces option labels with texts from the stored store settings, and attaches a click listener
 * to each label and arrow image. It also highlights the option that matches the (order, field)
 * pair in the activity-scoped FilterSortState. applySortSelection writes a new pair into that
 * shared state and then fires a back press. The callback registered in onCreate turns that back
 * press into popping this fragment, and the title bar's left button goes through the same route.
 */
package app.checkout

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.FragmentSortBinding
import app.util.ServiceLocator
import app.repository.ProductListRepository
import app.melririo.android.R
import app.melririo.android.ui.activities.HomeActivity
import app.listeners.TitleBarListener
import logging.Logger2
import app.viewmodel.FilterSortState
import app.viewmodel.ProductListViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar

class SortByFragment : BaseFragment<ProductListViewModel, FragmentSortBinding, ProductListRepository>(), TitleBarListener {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Scoped to the host activity, so the selection outlives this fragment and is the same
     * instance any other activity-scoped user sees.
     */
    private val filterSortState : FilterSortState by activityViewModels()

    override fun onTitleBarSearchClick() {}
    override fun onTitleBarTextChanged(text: String) {}
    override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {}
    /**
     * Routing through the dispatcher makes the title bar's back button run the same callback
     * registered in onCreate as the system back press.
     */
    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }
    override fun onTitleBarTitleClick() {}
    /**
     * Inflates without attaching to the container and resolves every child up front. A missing
     * view fails here with its resource name rather than later on first access.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSortBinding {
        val view = inflater.inflate(R.layout.fragment_sort, container, false)

        // Every child view is required; report the first one that is missing.
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        // Arguments follow the FragmentSortBinding constructor order. The root cast throws
        // ClassCastException if the layout's root is not a RelativeLayout.
        return FragmentSortBinding(
            view as RelativeLayout,
            requireChild(R.id.ams_title_bar),
            requireChild(R.id.img_arrow_date),
            requireChild(R.id.img_arrow_menu_order),
            requireChild(R.id.img_arrow_popularity),
            requireChild(R.id.img_arrow_price),
            requireChild(R.id.img_arrow_price_desc),
            requireChild(R.id.img_arrow_rating),
            requireChild(R.id.tv_sort_date),
            requireChild(R.id.tv_sort_menu_order),
            requireChild(R.id.tv_sort_popularity),
            requireChild(R.id.tv_sort_price),
            requireChild(R.id.tv_sort_price_desc),
            requireChild(R.id.tv_sort_rating),
        )
    }
    /**
     * The cast throws if the locator returns null or a non-ApiService object, so the service must
     * be registered before this fragment is created.
     */
    override fun createViewModelFactory(): ProductListRepository {
        return ProductListRepository(
            ServiceLocator.get(ApiService::class.java) as ApiService
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with this fragment as lifecycle owner keeps the callback active only while
        // the fragment is started, and removes it on destroy. If the fragment is not attached, the
        // safe call skips registration.
        getActivity()?.onBackPressedDispatcher?.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // HomeActivity pops this fragment through its own method, while any other host
                    // pops its support back stack. Any exception is printed and swallowed, so a
                    // back press never crashes the screen.
                    if (requireActivity() is HomeActivity)
                        (requireActivity() as HomeActivity).popFragment(
                            this@SortByFragment
                        )
                    else
                        requireActivity().supportFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this listener, title bar clicks, including the back button, would do nothing.
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setTitleBarHeading("Sort By")

        // Ensures the singleton exists before settings are read from it.
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        // When settings are null, or no entry has the catalog-ordering id, every option keeps its
        // layout text.
        val settings = AppDataStore.getSettings(requireContext())
        // Labels configured for the store's catalog ordering replace the default texts.
        if (settings != null)
            for (i in settings.indices) {
                // Only the first entry with this id is used, because the loop breaks after
                // handling it.
                if (settings.get(i).id == "woocommerce_default_catalog_orderby") {
                    // A null or empty label leaves that option's default text. Each of the six
                    // options is checked on its own, so a partial set of labels is fine.
                    if (settings.get(i).options.price != null && settings.get(i).options.price.isEmpty() == false) {
                        val price = settings.get(i).options.price
                        binding.tvSortPrice.text = price
                    }
                    if (settings.get(i).options.date != null && settings.get(i).options.date.isEmpty() == false) {
                        val date = settings.get(i).options.date
                        binding.tvSortDate.text = date
                    }
                    if (settings.get(i).options.rating != null && settings.get(i).options.rating.isEmpty() == false) {
                        val date = settings.get(i).options.rating
                        binding.tvSortRating.text = date
                    }
                    if (settings.get(i).options.popularity != null && settings.get(i).options.popularity.isEmpty() == false) {
                        val date = settings.get(i).options.popularity
                        binding.tvSortPopularity.text = date
                    }
                    if (settings.get(i).options.menu_order != null && settings.get(i).options.menu_order.isEmpty() == false) {
                        val date = settings.get(i).options.menu_order
                        binding.tvSortMenuOrder.text = date
                    }
                    if (settings.get(i).options.price_desc != null && settings.get(i).options.price_desc.isEmpty() == false) {
                        val date = settings.get(i).options.price_desc
                        binding.tvSortPriceDesc.text = date
                    }


                    // Stops at the first matching entry so later duplicates cannot overwrite the
                    // labels.
                    break
                }
            }
        binding.tvSortRating.setOnClickListener(SortClickListener(this,0))
        binding.tvSortPrice.setOnClickListener(SortClickListener(this,1))
        binding.tvSortDate.setOnClickListener(
            SortOrderClickListener(this,1)
        )

        binding.tvSortPopularity.setOnClickListener(
            SortArrowClickListener(this,1)
        )
        binding.tvSortMenuOrder.setOnClickListener(
            SortClickListener(this,2)
        )
        binding.tvSortPriceDesc.setOnClickListener(
            SortOrderClickListener(this,2)
        )

        // Highlights the option of the current selection.
        filterSortState.selection.observe(viewLifecycleOwner) { (order, sortField) ->
            when (sortField) {
                "price" -> when (order) {
                    "asc" -> applySemiBoldFont(binding.tvSortPrice)
                    else -> applySemiBoldFont(binding.tvSortPriceDesc)
                }
                "date" -> applySemiBoldFont(binding.tvSortDate)
                "rating" -> applySemiBoldFont(binding.tvSortRating)
                "popularity" -> applySemiBoldFont(binding.tvSortPopularity)
                "menu_order" -> applySemiBoldFont(binding.tvSortMenuOrder)
                else -> Logger2.log(SortByFragment::class.java.name, "no selection found")
            }
        }

        // The arrow images get listeners of their own, so tapping an arrow works without tapping
        // the label.
        binding.imgArrowPrice.setOnClickListener(
            SortArrowClickListener(this,2)
        )
        binding.imgArrowDate.setOnClickListener(
            SortClickListener(this,3)
        )
        binding.imgArrowRating.setOnClickListener(
            SortOrderClickListener(this,3)
        )
        binding.imgArrowPopularity.setOnClickListener(
            SortArrowClickListener(this,3)
        )
        binding.imgArrowMenuOrder.setOnClickListener(
            SortOrderClickListener(this,0)
        )
        binding.imgArrowPriceDesc.setOnClickListener(
            SortArrowClickListener(this,0)
        )
    }

    override fun getViewModelClass(): Class<ProductListViewModel> {
        return ProductListViewModel::class.java
    }

    /**
     * Setting the value notifies observers before navigation starts. For example, ("asc", "price")
     * highlights the price label, while "price" with any other order highlights the
     * descending-price label. The following back press then pops this fragment through the
     * callback from onCreate. The value is set with setValue, so this must run on the main thread.
     */
    fun applySortSelection(order: String, sortField: String ) {
        filterSortState.selection.value = Pair(order, sortField)
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Loads the font from assets on every call. A missing asset or a detached fragment throws, and
     * the catch prints the error and leaves the view's current typeface. The method only applies
     * the semi-bold face and never resets other labels.
     */
    fun applySemiBoldFont(view: TextView) {
        try {
            view.typeface = Typeface.createFromAsset(
                requireActivity().assets,
                "fonts/Poppins-SemiBold.ttf"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
