/*
 * Predicate accepting a country item only when its code equals the stored code exactly.
 */
package app.checkout

import app.melririo.android.network.models.countries.CountryDataItem

class CountryCodeMatcher2(private val countryCode: String) :
    (CountryDataItem) -> Boolean {
    override fun invoke(item: CountryDataItem): Boolean {
        return item.code == countryCode
    }
}
