/*
 * A PageItem click handler that does nothing, for callers that need one.
 */
package app.menu

import kotlin.jvm.functions.Function1

object IgnoreItemClick: Function1<PageItem, Unit> {
    override fun invoke(it: PageItem): Unit {/* nothing to do */}
}
