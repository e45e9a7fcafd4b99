/*
 * A suspend function object that fetches checkout fields: each invoke builds fresh headers, then
 * calls getCheckoutFields with the stored url.
 */
package app.repository

import app.melririo.android.network.models.checkoutFields.CheckoutFieldData

class CheckoutFieldsFetch(
	private val repository: FieldEditorRepository,
	private val url: String
) : suspend () -> CheckoutFieldData {
	override suspend fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.apiInterface.getCheckoutFields(url, headers)
	}
}
