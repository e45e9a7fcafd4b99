package app.repository

import app.api.ApiService
import app.base.BaseRepository
import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject

/**
 * One instance is kept across configuration changes within the activity-retained scope.
 */
@ActivityRetainedScoped
class DetailsRepository @Inject constructor(private val apiInterface: ApiService) : BaseRepository() {

    val api: ApiService
        get () = apiInterface
}
