package app.dashboard.adapters

import android.view.View
import app.checkout.GalleryFragment
import app.melririo.android.network.models.asyncDashboard.Image

/**
 * A gallery thumbnail tap: shows that image in the pager, whose page callback then highlights the
 * thumbnail.
 */
class ProductClickListener(
    private val selectionHandler: GalleryFragment,
    private val position: Int,
    private val items: List<Image>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        selectionHandler.binding.viewPager.currentItem = position
    }
}
