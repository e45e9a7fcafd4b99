/*
 * Holds the ApiService used by the filter list and new products requests.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService

class ProductListRepository(
    val apiInterface: ApiService
) : BaseRepository()
