package app.checkout

import app.melririo.android.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

/**
 * Predicate that matches a country when its code equals the shared reference exactly.
 */
class CountryCodeMatcher3(
    private val targetCode: Ref.ObjectRef<String>
) : (CountryDataItem) -> Boolean {

    override fun invoke(countryDataItem: CountryDataItem): Boolean {
        // the shared code is read at call time, not when the matcher is created
        return countryDataItem.code == targetCode.element
    }
}
