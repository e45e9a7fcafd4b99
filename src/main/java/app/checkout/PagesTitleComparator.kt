/*
 * Orders PagesDataItem elements by rendered title; compareValues puts null titles first, and any
 * other element type throws on the cast.
 */
package app.checkout

import app.melririo.android.network.models.pagesData.PagesDataItem
import java.util.Comparator

class PagesTitleComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues(
            (first as PagesDataItem).title?.rendered,
            (second as PagesDataItem).title?.rendered
        )
    }

}
