/*
 * Gives repositories a common set of request headers and a wrapper that turns a suspend API call
 * into ApiResult. buildHeaders creates a new map on each call, reading client credentials and demo
 * mode from AppPrefs at that moment, and adds Authorization and client_id only when they are
 * non-empty. safeApiCall returns Success with the call's value, or Error for any thrown Throwable,
 * carrying the HTTP status and parsed ErrorBody when an HttpException provides them.
 */
package app.base

import android.util.Log
import app.data.ApiResult
import app.melririo.android.network.response.ErrorBody
import com.google.gson.Gson
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import prefs.AppPrefs
import retrofit2.HttpException

abstract class BaseRepository {
    /**
     * Adds the headers for the API call.
     * @param authorizationToken Authorization header, added as is when not empty.
     * @param clientId client_id header, added when not empty.
     */
    fun buildHeaders(authorizationToken: String = "", clientId: String = ""): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["Accept"] = "application/json"
        headers["X-App-Device-Type"] = "Android"
        headers["X-App-Ver"] = "1.0.7"
        headers["X-App-Code-Ver"] = "2.0.7"
        headers["UDID"] = "YOUR_UDID"
        // A missing value sends an empty header rather than leaving the header out.
        headers["AmsClientID"] = AppPrefs.amsClientId.orEmpty()
        headers["AmsClientSecret"] = AppPrefs.amsClientSecret.orEmpty()
        if (AppPrefs.demoMode) headers["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"

        if (authorizationToken.isNotEmpty()) {
            headers["Authorization"] = authorizationToken
        }

        if (clientId.isNotEmpty()) {
            headers["client_id"] = clientId
        }

        return headers
    }

    companion object {
        suspend fun <T> safeApiCall(apiCall: suspend () -> T): ApiResult<T> {
            // Runs the call on the IO dispatcher, so callers may invoke it from the main thread;
            // every Throwable is caught here and none propagates to the caller.
            return withContext(Dispatchers.IO) {
                try {
                    ApiResult.Success(apiCall.invoke())
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    android.util.Log.d("Some tag", Log.getStackTraceString(throwable.cause))
                    when (throwable) {
                        is HttpException -> {
                            try {
                                // A null response or error body makes the !! throw, and a Gson
                                // parse failure throws too; the inner catch then returns an Error
                                // with neither code nor body.
                                ApiResult.Error(
                                    isNetworkError = false,
                                    errorCode = throwable.code(),
                                    errorBody =
                                        Gson().fromJson(
                                            throwable.response()?.errorBody()!!.charStream(),
                                            ErrorBody::class.java
                                        )
                                )
                            } catch (e: Exception) {
                                Logger2.log("----->", throwable.toString())
                                ApiResult.Error(isNetworkError = false, errorCode = null, errorBody = null)
                            }
                        }
                        is SocketTimeoutException -> {
                            // Only a timeout is flagged as a network error; every other non-HTTP
                            // exception reaches the else branch with isNetworkError false.
                            ApiResult.Error(isNetworkError = true, errorCode = null, errorBody = null)
                        }
                        else -> {
                            Logger2.log("BaseRepository------>", throwable.toString())
                            ApiResult.Error(isNetworkError = false, errorCode = null, errorBody = null)
                        }
                    }
                }
            }
        }
    }
}
