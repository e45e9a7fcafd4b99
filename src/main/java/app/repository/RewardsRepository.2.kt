package app.repository

import app.api.ApiService
import app.base.BaseRepository
import javax.inject.Inject

/**
 * Unscoped, so Hilt supplies a new instance for each injection.
 */
class RewardsRepository @Inject constructor(val api: ApiService) : BaseRepository()
