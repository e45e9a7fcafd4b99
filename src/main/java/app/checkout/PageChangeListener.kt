/*
 * Forwards each ViewPager2 page selection to GalleryFragment.highlightImage, passing the fragment,
 * the selected position and its current images.
 */
package app.checkout

import androidx.viewpager2.widget.ViewPager2

class PageChangeListener(private val fragment: GalleryFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        GalleryFragment.highlightImage(
            fragment,
            position,
            fragment.images
        )
    }
}
