/*
 * Gives CheckoutFieldsFetch an ApiService, read directly as apiInterface, plus the inherited
 * buildHeaders.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService

class FieldEditorRepository(
	val apiInterface: ApiService
) : BaseRepository()
