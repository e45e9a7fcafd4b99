package app.repository

import app.api.ApiService
import app.base.BaseRepository

/**
 * Holds only the ApiService; the calls are defined as extension functions.
 */
class SplashRepository(val api: ApiService) : BaseRepository()
