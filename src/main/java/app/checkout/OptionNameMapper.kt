/*
 * Exposes a function that maps a MultipleOptionData to its name, returning null whenever the
 * option's name is null.
 */
package app.checkout

import app.melririo.android.network.models.checkoutFields.MultipleOptionData

internal object OptionNameMapper : Function1<MultipleOptionData, String?> {
    override fun invoke(option: MultipleOptionData): String? {
        return option.name
    }
}
