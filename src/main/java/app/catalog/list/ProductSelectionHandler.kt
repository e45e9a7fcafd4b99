/*
 * Sends an item callback to the view's listener: true calls onItemSelected with the third
 * argument, and false calls onItemDeselected. Nothing happens while the listener is null.
 */
package app.catalog.list

import com.appmysite.baselibrary.custompost.AMSPostListView

class ProductSelectionHandler(private val view: AMSPostListView) : (PostItem, Boolean, Int) -> Unit {
    override fun invoke(item: PostItem, selected: Boolean, position: Int) {
        view.listener?.let {
            if (selected) {
                it.onItemSelected(item, selected, position)
            } else {
                it.onItemDeselected(item)

            }
        }
    }
}
