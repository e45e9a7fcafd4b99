/*
 * Gives the profile, auth-cookie and registration calls an ApiService plus the inherited
 * buildHeaders.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService

class AdditionalFieldRepository(
	val apiInterface: ApiService
) : BaseRepository()
