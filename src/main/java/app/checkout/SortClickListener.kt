package app.checkout

import android.view.View

/**
 * The sort screen's labels and arrows: each (listener, index) pair stands for one sort order and
 * hands (order, orderby) to SortByFragment.applySortSelection, with the directions
 * ConfigUtils.getDefaultSortOrderForRequest uses.
 */
class SortClickListener(private val fragment: SortByFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> fragment.applySortSelection("desc", "rating")
            1 -> fragment.applySortSelection("asc", "price")
            2 -> fragment.applySortSelection("desc", "menu_order")
            else -> fragment.applySortSelection("desc", "date")
        }
    }
}

class SortOrderClickListener(private val fragment: SortByFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> fragment.applySortSelection("desc", "menu_order")
            1 -> fragment.applySortSelection("desc", "date")
            2 -> fragment.applySortSelection("desc", "price")
            else -> fragment.applySortSelection("desc", "rating")
        }
    }
}

class SortArrowClickListener(private val fragment: SortByFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> fragment.applySortSelection("desc", "price")
            2 -> fragment.applySortSelection("asc", "price")
            else -> fragment.applySortSelection("desc", "popularity")
        }
    }
}
