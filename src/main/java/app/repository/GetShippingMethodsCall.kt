/*
 * A suspend function object that requests shipping methods for the given ShippingMethodModel and
 * returns them as a list.
 */
package app.repository

import app.melririo.android.network.models.shipping.ShippingMethodModel
import app.melririo.android.network.models.shipping.ShippingMethodResponse

class GetShippingMethodsCall(
	private val repository: ShippingRepository,
	private val url: String,
	private val model: ShippingMethodModel
) : suspend () -> List<ShippingMethodResponse> {
	override suspend fun invoke() = run {
		// Headers take no userId here, unlike the profile and cookie calls.
		val headers = repository.buildHeaders()
		repository.apiInterface.getShippingMethods(url, headers, model)
	}
}
