/*
 * Predicate accepting a country item only when its code equals the given code.
 */
package app.checkout

import app.melririo.android.network.models.countries.CountryDataItem

class CountryCodeMatcher(
    private val countryCode: String
) : (CountryDataItem) -> Boolean {
    override fun invoke(it: CountryDataItem): Boolean {
        return it.code == countryCode
    }
}
