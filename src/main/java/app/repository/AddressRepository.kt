package app.repository

import app.base.BaseRepository
import app.network.ApiService

/**
 * Named api, so GetUserProfileCall reads repository.api; the empty body adds nothing.
 */
class AddressRepository(
	val api: ApiService
) : BaseRepository() {
}
