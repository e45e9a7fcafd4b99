package app.repository

import app.base.BaseRepository
import app.network.ApiService

/**
 * Used for the country and rewards requests through its apiInterface.
 */
class CartRepository(
    val apiInterface: ApiService
) : BaseRepository()
