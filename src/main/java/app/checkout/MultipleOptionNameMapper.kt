/*
 * Exposes a function object that returns the name of a multiple-option entry.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.MultipleOptionData

object MultipleOptionNameMapper : ((MultipleOptionData) -> Any?) {
    override fun invoke(option: MultipleOptionData): Any? {
        return option.name
    }

}
