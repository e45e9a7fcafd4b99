package app.repository

import app.api.ApiService
import app.base.BaseRepository
import javax.inject.Inject

/**
 * api is public so fetchers in this package can call it directly.
 */
class PaymentsRepository @Inject constructor(val api: ApiService) : BaseRepository()
