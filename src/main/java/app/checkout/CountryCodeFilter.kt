/*
 * Predicate that accepts a country item whose code equals the string held in the shared holder,
 * read at each call.
 */
package app.checkout

import app.melririo.android.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

class CountryCodeFilter(private val expectedCode: Ref.ObjectRef<String>) : (CountryDataItem) -> Boolean {
    override fun invoke(item: CountryDataItem): Boolean {
        return item.code == expectedCode.element
    }
}
