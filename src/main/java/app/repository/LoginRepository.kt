package app.repository

import app.base.BaseRepository
import app.network.ApiService

/**
 * Holds the API service; header building comes from BaseRepository.
 */
class LoginRepository(
    val apiInterface: ApiService
) : BaseRepository()
