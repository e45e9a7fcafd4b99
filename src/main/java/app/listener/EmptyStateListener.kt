package app.listener

/**
 * Told by a paged list whether it came back empty.
 */
interface EmptyStateListener {
    fun setEmptyState(isEmpty: Boolean)
}
