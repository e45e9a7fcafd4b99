/*
 * Holds the ApiService used by the custom webview data call and BaseRepository helpers.
 */
package app.repository

import app.data.ApiService
import app.base.BaseRepository

class WebviewRepository(val apiInterface: ApiService) : BaseRepository()
