package app.repository

import app.base.BaseRepository
import app.network.ApiService

/**
 * Exposes the service as api, not apiInterface, unlike its sibling repositories.
 */
class MenuRepository(
    val api: ApiService
) : BaseRepository()
