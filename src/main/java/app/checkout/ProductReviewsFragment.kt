/*
 * Shows the reviews of the product held in AppDataStore: a header with its average rating and
 * review count, a per-star breakdown, and a paged list of reviews. onViewCreated loads the default
 * data and the selected product, sets the review URL and params on ReviewsViewModel, starts the
 * breakdown fetch and observes ratingData to fill the counts and bars. The list comes from
 * collecting viewModel.ratings into ReviewsAdapter, whose refresh state drives the progress bar. A
 * ProductDetailViewModel shared with the activity reloads both parts whenever reviewedProductId
 * changes.
 */
package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.BaseRepository
import app.dashboard.adapters.ClickDispatcher
import app.dashboard.adapters.ReviewsAdapter
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.FragmentReviewsBinding
import app.listeners.TitleBarListener
import logging.Logger2
import app.util.ServiceLocator
import app.repository.ReviewsRepository
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Value
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.reviewRating.ReviewRatingData
import app.melririo.android.ui.activities.HomeActivity
import app.util.AppUtils
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ReviewsViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ProductReviewsFragment : BaseFragment<ReviewsViewModel, FragmentReviewsBinding, ReviewsRepository>() {
    internal lateinit var mAdapter: ReviewsAdapter
    /**
     * Set in onViewCreated; fetchStarRatings reads it, so calling that method earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSelectedProduct: Value
    private lateinit var defaultData: DefaultData

    /**
     * Scoped to the host activity, so a reviewedProductId set by another fragment of the same
     * activity reaches this one.
     */
    private val productDetailViewModel: ProductDetailViewModel by activityViewModels()

    override fun getViewModelClass(): Class<ReviewsViewModel> {
        return ReviewsViewModel::class.java
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentReviewsBinding {
        return FragmentReviewsBinding.inflate(inflater, container, false)
    }

    /**
     * Builds the repository around the ApiService from ServiceLocator; the cast throws if the
     * locator returns anything else.
     */
    override fun createViewModelFactory(): ReviewsRepository {
        return ReviewsRepository(ServiceLocator.get(ApiService::class.java) as ApiService)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabled from the start, so back presses pop this fragment, through HomeActivity when it
        // is the host and otherwise from the activity's back stack; any exception, such as
        // requireActivity on a detached fragment, is only printed.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        val baseActivity = requireActivity() as HomeActivity
                        baseActivity.popFragment(this@ProductReviewsFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        // Passing the fragment as owner keeps the callback active only while the fragment is at
        // least started and removes it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Creates the shared store when none exists yet, so the non-null assertion that follows
        // cannot fail.
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        defaultData = AppDataStore.instance!!.getDefaultData(requireContext())

        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        // The product opened last (selectedProductDetails' first element).
        mSelectedProduct = AppDataStore.instance!!.selectedProductDetails.first

        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) {
                setTitleBarButton(leftButton, this@ProductReviewsFragment)
            }

            override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) {
            }

            override fun onTitleBarTextChanged(query: String) {
            }

            override fun onTitleBarSearchClick() {
            }

            override fun onTitleBarTitleClick() {
            }
        })


        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }

        // Store settings decide whether the rating bar and the "write review" entry are shown
        val settingsList = AppDataStore.instance!!.getSettings(requireContext())
        // Each setting id is logged. Only two ids change visibility: the rating bar is shown only
        // when its value is the string "yes", and the write-review entry only when
        // verification-required is the string "no". A non-String value hides the view in both
        // cases.
        if (settingsList != null) {
            for (item in settingsList) {
                val key = item.id
                Logger2.log(
                    ProductReviewsFragment::class.java.name,
                    key.toString()
                )
                if (item.id == "woocommerce_enable_review_rating") {
                    AppUtils.setVisible(
                        binding.rbProductRating,
                        item.value is String && item.value == "yes"
                    )
                } else if (item.id == "woocommerce_review_rating_verification_required") {
                    AppUtils.setVisible(
                        binding.llWriteReview,
                        item.value is String && item.value == "no"
                    )
                }
            }
        }
        binding.llWriteReview.setOnClickListener(
            ClickDispatcher(
                13,
                this
            )
        )

        // The header first shows the product's own average and rating_count; the count is replaced
        // once ratingData succeeds.
        val ratingValue = AppUtils.formatDouble(mSelectedProduct.average_rating, "%.1f").toString()
        binding.tvTotalRating.text = ratingValue

        val actualRating = AppUtils.parseRating(mSelectedProduct.average_rating)
        binding.rbProductRating.rating = actualRating

        val text = getString(R.string.number_of_reviews, mSelectedProduct.rating_count)
        binding.tvReviews.text = text


        // The non-null assertion throws if the default data has no reviews endpoint. The timestamp
        // in the params is taken once, when the view is created.
        viewModel.reviewText = defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!
        viewModel.reviewParams = HashMap<String, Any>().apply {
            put("timestamp", System.currentTimeMillis())
            put("product_id", mSelectedProduct.id)
        }

        // Started before the observer below is attached; LiveData still delivers a value set
        // earlier once the observer is active.
        fetchStarRatings()

        viewModel.ratingData.observe(viewLifecycleOwner) { apiResult ->
            if (apiResult is ApiResult.Success<*>) {
                val data = apiResult.value as ReviewRatingData

                val totalReviews = getString(R.string.number_of_reviews, data.total_star_ratings)
                binding.tvReviews.text = totalReviews

                binding.tvExcellentCount.text = data.five_star_ratings.toString()
                binding.tvGoodCount.text = data.four_star_ratings.toString()
                binding.tvAverageCount.text = data.three_star_ratings.toString()
                binding.tvBelowAverageCount.text = data.two_star_ratings.toString()
                binding.tvPoorCount.text = data.one_star_ratings.toString()

                // Each bar is that star count's share of the total as a whole percent, truncated:
                // 3 five-star out of 12 gives 3 / 12 × 100 = 25. The division is in Float, and
                // toInt turns a NaN from 0 / 0 into 0.
                binding.progressExcellent.progress = ((data.five_star_ratings.toFloat() / data.total_star_ratings) * 100).toInt()
                binding.progressGood.progress = ((data.four_star_ratings.toFloat() / data.total_star_ratings) * 100).toInt()
                binding.progressAverage.progress = ((data.three_star_ratings.toFloat() / data.total_star_ratings) * 100).toInt()
                binding.progressBelowAverage.progress = ((data.two_star_ratings.toFloat() / data.total_star_ratings) * 100).toInt()
                binding.progressPoor.progress = ((data.one_star_ratings.toFloat() / data.total_star_ratings) * 100).toInt()
            } else {
                binding.tvExcellentCount.text = "0"
                binding.tvGoodCount.text = "0"
                binding.tvAverageCount.text = "0"
                binding.tvBelowAverageCount.text = "0"
                binding.tvPoorCount.text = "0"

                binding.progressExcellent.progress = 0
                binding.progressGood.progress = 0
                binding.progressAverage.progress = 0
                binding.progressBelowAverage.progress = 0
                binding.progressPoor.progress = 0
            }
        }

        mAdapter = ReviewsAdapter()
        binding.apply {
            rvReviews.layoutManager = LinearLayoutManager(requireContext())
            rvReviews.adapter = mAdapter

            // Only the refresh state of the source is checked, so loading further pages when
            // scrolling does not show the progress bar; an error just hides it.
            mAdapter.addLoadStateListener { loadState ->
                when (loadState.source.refresh) {
                    is LoadState.Loading -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }

                    is LoadState.NotLoading -> {
                        binding.progressBar.visibility = View.GONE
                    }

                    is LoadState.Error -> {
                        binding.progressBar.visibility = View.GONE
                    }
                }
            }
        }


        // Streams the paged reviews into the list
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.ratings.collectLatest { pagingData ->
                mAdapter.submitData(pagingData)
            }
        }


        // LiveData replays its current value on observe. If reviewedProductId already holds one, ratings
        // are fetched again right after the call above. Each change reloads both the breakdown and
        // the list.
        productDetailViewModel.reviewedProductId.observe(viewLifecycleOwner) {
            fetchStarRatings()
            // refresh reloads the paged list from the first page, while fetchStarRatings above
            // updates the breakdown.
            mAdapter.refresh()
        }
    }

    /**
     * Reads defaultData and mSelectedProduct, so it may run only after onViewCreated has assigned
     * them. The non-null assertion throws when the star-ratings endpoint is missing. The result
     * reaches the UI only through the ratingData observer.
     */
    fun fetchStarRatings() {
        val ratingUrl = defaultData.api_version_info?.api_ams_wc_get_product_reviews_star_ratings?.apiUrl!!
        val params = HashMap<String, Int>().apply {
            put(
                "product_id",
                mSelectedProduct.id
            )
        }
        // Fetch star ratings
        viewModel.viewModelScope.launch {
            viewModel.loadStarRatings(ratingUrl, params)
        }
    }

    companion object {
        private const val INITIAL_INDEX = 0
    }
}
