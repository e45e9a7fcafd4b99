package app.repository

import app.base.BaseRepository
import app.data.ApiService

/**
 * Exposes the service as apiInterface, like its sibling repositories.
 */
class MenuRepository(
    val apiInterface: ApiService
) : BaseRepository()
