package widgets

/** A view or screen that can reload what it shows. */
interface Refreshable {
    fun refresh()
}
