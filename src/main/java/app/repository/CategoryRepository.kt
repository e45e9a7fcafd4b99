/*
 * Holds the ApiService that category, blog and page requests call.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService

class CategoryRepository(
    val apiInterface: ApiService
) : BaseRepository()
