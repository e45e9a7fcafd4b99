/*
 * Holds the ApiService and the inherited buildHeaders used by ForgotPasswordCall.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService

class ForgotPasswordRepository(
	val apiInterface: ApiService
) : BaseRepository()
