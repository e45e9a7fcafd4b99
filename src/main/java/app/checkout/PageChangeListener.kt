package app.checkout

import androidx.viewpager2.widget.ViewPager2

class PageChangeListener(private val fragment: ProductGalleryFragment) : ViewPager2.OnPageChangeCallback() {
    /**
     * Highlights the image at this position using the fragment's current list.
     */
    override fun c(position: Int) {
        fragment.highlightImage(
            position,
            fragment.images
        )
    }
}
