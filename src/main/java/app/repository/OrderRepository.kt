/*
 * Wraps an ApiService in a BaseRepository and exposes it publicly as apiInterface.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService

class OrderRepository(
	val apiInterface: ApiService
) : BaseRepository()
