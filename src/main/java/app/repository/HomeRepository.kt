/*
 * Holds the ApiService and the inherited buildHeaders used by GetAsyncDashboardCall.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService

class HomeRepository(
	val apiInterface: ApiService
) : BaseRepository()
