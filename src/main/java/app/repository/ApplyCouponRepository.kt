package app.repository

import app.api.ApiService
import app.base.BaseRepository

/**
 * Holds only the ApiService; the calls are defined as extension functions.
 */
class ApplyCouponRepository(val api: ApiService) : BaseRepository()
