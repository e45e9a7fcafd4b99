/*
 * Shared by GetShippingMethodsCall and UpdateShippingDetailsCall for the ApiService and
 * buildHeaders.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService

class ShippingRepository(
	val apiInterface: ApiService
) : BaseRepository()
