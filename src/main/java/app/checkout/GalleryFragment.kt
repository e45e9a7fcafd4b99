/*
 * Shows a product's images in a ViewPager2, with either a tab indicator or a horizontal thumbnail
 * strip under it, chosen by a theme setting in the stored default data. Images arrive through the
 * activity-scoped ProductDetailViewModel's productImage LiveData. Each emission rebuilds the pager
 * adapter, page-change callback, tab mediator and strip adapter from one list, then jumps to the
 * selected image and marks it. highlightImage writes isSelected flags into that shared list and
 * pushes it to the strip adapter, so allProductImagesAdapter must be assigned before it runs. Back
 * press and the cancel card close the fragment the same way.
 */
package app.checkout

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import app.base.SimpleListAdapter
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.GalleryBinding
import app.repository.SplashRepository
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Image
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.productDetail.ProductDetailsImageModel
import app.melririo.android.ui.activities.HomeActivity
import app.util.ServiceLocator
import androidx.viewbinding.ViewBindings
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.ArrayList

class GalleryFragment : BaseFragment<SplashViewModel, GalleryBinding, SplashRepository>() {

    private val sharedViewModel :ProductDetailViewModel by activityViewModels()
    lateinit var defaultData: DefaultData
    /**
     * Replaced on each productImage emission, and the same list instance is given to both the
     * pager adapter and the strip adapter, so selection flags set on it reach both.
     */
    var images = ArrayList<Image>()
    lateinit var allProductImagesAdapter : SimpleListAdapter<Image>
    /**
     * Kept between emissions so the previous callback and mediator can be unregistered or detached
     * before new ones are made.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): GalleryBinding {
        // Views are bound by hand: required children are looked up in order and missingId moves
        // forward before each lookup, so the exception names the first one not found; e.g. if
        // ams_title_bar and cv_cancel exist but iv_cancel does not, the message names iv_cancel.
        val view = inflater.inflate(R.layout.fragment_gallery, container, false)
        // Tracks the id of the first required child that is missing
        var missingId = R.id.ams_title_bar
        val titleBar: AMSTitleBar? = ViewBindings.findChildViewById(view, R.id.ams_title_bar)
        if (titleBar != null) {
            missingId = R.id.cv_cancel
            val cvCancel: CardView? = ViewBindings.findChildViewById(view, R.id.cv_cancel)
            if (cvCancel != null) {
                missingId = R.id.iv_cancel
                val ivCancel: ImageView? = ViewBindings.findChildViewById(view, R.id.iv_cancel)
                if (ivCancel != null) {
                    missingId = R.id.rv_all_product_images
                    val rvAllProductImages: RecyclerView? =
                        ViewBindings.findChildViewById(view, R.id.rv_all_product_images)
                    if (rvAllProductImages != null) {
                        missingId = R.id.tab_layout
                        val tabLayout: TabLayout? = ViewBindings.findChildViewById(view, R.id.tab_layout)
                        if (tabLayout != null) {
                            missingId = R.id.view_pager
                            val viewPager: ViewPager2? = ViewBindings.findChildViewById(view, R.id.view_pager)
                            if (viewPager != null) {
                                return GalleryBinding(
                                    view as FrameLayout,
                                    titleBar,
                                    cvCancel,
                                    rvAllProductImages,
                                    tabLayout,
                                    viewPager
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun createViewModelFactory(): SplashRepository {
        // The repository is built on the ApiService registered in ServiceLocator; the cast throws
        // if what is registered is another type.
        val service = ServiceLocator.get(ApiService::class.java) as ApiService
        return SplashRepository(service)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the dispatcher only uses it while
        // the fragment is at least started and drops it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(

            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Called every time back is pressed
                    try {
                        // Inside HomeActivity the bottom bar visibility is restored before the
                        // fragment is popped; any other host just pops its back stack.
                        if(requireActivity() is HomeActivity){
                            (requireActivity() as HomeActivity).updateBottomBarVisibility()
                            (requireActivity() as HomeActivity).popFragment(this@GalleryFragment)
                        }else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    }catch (e : Exception){
                        // requireActivity throws IllegalStateException once the fragment is
                        // detached; that and any other failure is only logged.
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host is cast to HomeActivity to hide the bottom bar, so this fragment must be shown
        // inside one or a ClassCastException is thrown.
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as HomeActivity).hideBottomBar()
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
        binding.titleBar.setTitleVisibility(View.GONE)
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        defaultData = AppDataStore.instance!!.getDefaultData(requireContext())
        // Any null step in this chain makes the setting null. A value of 1 shows the strip and
        // hides the tabs, any other number shows the tabs, and null falls through to run below,
        // which also shows the strip.
        val showImagesAsThumbnail = defaultData.theme?.app_settings?.product_settings?.show_images_as_thumbnails_in_gallery
        showImagesAsThumbnail?.let {
            when (it){
                1 -> {
                    binding.rvAllProductImages.visibility = View.VISIBLE
                    binding.tabLayout.visibility = View.GONE
                }
                else -> {
                    binding.rvAllProductImages.visibility = View.GONE
                    binding.tabLayout.visibility = View.VISIBLE
                }
            }
        } ?: run {
            binding.rvAllProductImages.visibility = View.VISIBLE
            binding.tabLayout.visibility = View.GONE
        }

        sharedViewModel.productImage.observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<ProductDetailsImageModel> {
            override fun onChanged(imageModel: ProductDetailsImageModel) {
                images = imageModel.imagesList
                binding.viewPager.adapter = SimpleListAdapter(
                    R.layout.layout_item_gallery,
                    images,
                    ProductImageBinder2
                )
                // The old callback is removed first; without this each emission would add one more
                // PageChangeListener to the same pager.
                pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
                pageChangeCallback = PageChangeListener(this@GalleryFragment)
                binding.viewPager.registerOnPageChangeCallback(pageChangeCallback!!)

                // Posted so it runs after onChanged returns, when the new adapter is attached and
                // allProductImagesAdapter, which highlightImage reads, has been assigned below.
                binding.viewPager.post {
                    binding.viewPager.currentItem = imageModel.selectedImage
                    highlightImage(this@GalleryFragment, imageModel.selectedImage, images)
                }

                // A mediator already bound to the pager is detached before the new one attaches;
                // the empty configure lambda leaves each tab, one per page, without text or icon.
                tabLayoutMediator?.detach()
                tabLayoutMediator = TabLayoutMediator(
                    binding.tabLayout,
                    binding.viewPager,
                    { _, _ -> }
                )
                tabLayoutMediator!!.attach()

                binding.rvAllProductImages.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                allProductImagesAdapter = SimpleListAdapter(
                    R.layout.layout_item_secondary_gallery, images,
                    ProductImageBinder(this@GalleryFragment)
                )
                binding.rvAllProductImages.adapter = allProductImagesAdapter
            }
        })
        // Closes the gallery the same way as the back callback in onCreate.
        binding.cvCancel.setOnClickListener {
            try {
                if(requireActivity() is HomeActivity){
                    (requireActivity() as HomeActivity).updateBottomBarVisibility()
                    (requireActivity() as HomeActivity).popFragment(this@GalleryFragment)
                }else {
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
    }

    companion object{
        val DEFAULT_INDEX = 0

        // Highlight the image
        fun highlightImage(fragment: GalleryFragment, position: Int, images: ArrayList<Image>) {
            // Marks only the image at position as selected; e.g. with 4 images and position 2,
            // only the third gets isSelected true, and a position outside 0 until 4 leaves all
            // false.
            for ((index, image) in images.withIndex()) {
                image.isSelected = index == position
            }
            // Needs allProductImagesAdapter to be initialized, or the lateinit access throws.
            fragment.allProductImagesAdapter.updateList(images)
        }

    }

}
