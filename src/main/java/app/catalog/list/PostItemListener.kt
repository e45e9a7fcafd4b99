/*
 * Receives row events; the selection handlers call onItemSelected or onItemDeselected according to
 * their selected flag.
 */
package app.catalog.list

interface PostItemListener {
    fun onItemSelected(item: PostItem, selected: Boolean, position: Int)
    fun onItemDeselected(item: PostItem)
    fun onLoadMore()
    fun onRefresh()
    fun onEmptyStateShown()
    fun onRetry()
}
