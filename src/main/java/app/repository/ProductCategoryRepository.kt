package app.repository

import app.base.BaseRepository
import app.network.ApiService

/**
 * The property is named api, so callers use repository.api, not apiInterface.
 */
class ProductCategoryRepository(
	val api: ApiService
) : BaseRepository()
