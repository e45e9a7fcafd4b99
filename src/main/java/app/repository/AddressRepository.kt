package app.repository

import app.base.BaseRepository
import app.data.ApiService

/**
 * Holds only the ApiService, read by GetUserProfileCall as repository.apiInterface; the empty
 * body adds nothing.
 */
class AddressRepository(
	val apiInterface: ApiService
) : BaseRepository() {
}
