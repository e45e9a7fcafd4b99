/*
 * A suspend function object that loads dashboard data from url through HomeRepository, with fresh
 * headers built on each invoke.
 */
package app.repository

import app.melririo.android.network.models.asyncDashboard.DashboardData

class GetAsyncDashboardCall(
	private val repository: HomeRepository,
	private val url: String
) : suspend () -> DashboardData {
	override suspend fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.apiInterface.getAsyncDashboard(url, headers)
	}
}
