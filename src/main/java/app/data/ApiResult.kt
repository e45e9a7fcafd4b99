package app.data

import app.melririo.android.network.response.ErrorBody

/**
 * The outcome of an API call, as BaseRepository.safeApiCall builds it.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>()

    data class Error(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ErrorBody?
    ) : ApiResult<Nothing>()
}
