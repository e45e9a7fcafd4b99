package app.repository

import app.base.BaseRepository
import app.data.ApiService

/**
 * Callers reach the service through repository.apiInterface.
 */
class ProductCategoryRepository(
	val apiInterface: ApiService
) : BaseRepository()
