/*
 * Holds the ApiService that login requests such as VerifyUserRequest call.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService

class LoginRepository(
    val apiInterface: ApiService
) : BaseRepository()
