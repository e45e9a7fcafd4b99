package app.checkout

import android.view.View
import android.view.ViewTreeObserver

/**
 * Scroll listener of the product detail screen (kind 1): once the photo pager has scrolled out of
 * sight the title bar shows the product name, and hides it again above that.
 */
class ScrollListener(private val kind: Int, private val fragment: ProductDetailFragment) :
    ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        if (kind != 1 || fragment.view == null) return
        val binding = fragment.binding
        val pastPhotos = binding.nestedScrollView.scrollY > binding.viewPager.bottom
        binding.amsTitleBar.setTitleBarHeading(binding.tvProductTitle.text.toString())
        binding.amsTitleBar.setTitleVisibility(if (pastPhotos) View.VISIBLE else View.GONE)
    }
}
