/*
 * A suspend function object that fetches app settings from url, building headers without a userId
 * on each invoke.
 */
package app.repository

import app.melririo.android.network.models.settings.SettingsData

class GetAppSettingsCall(
	private val repository: SplashRepository,
	private val url: String
) : suspend () -> SettingsData {
	override suspend fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.apiInterface.getAppSettings(url, headers)
	}
}
