package app.repository

import app.melririo.android.network.models.shipping.ShippingMethodModel

class GetShippingMethodsCall(
	private val repository: ShippingRepository,
	private val url: String,
	private val model: ShippingMethodModel
) {
	/**
	 * Headers take no userId; model is sent alongside them to getShippingMethods.
	 */
	suspend operator fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.apiInterface.getShippingMethods(url, headers, model)
	}
}
