/*
 * Holds the ApiService that cart request classes reach through apiInterface.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService

class CartRepository(
    val apiInterface: ApiService
) : BaseRepository()
