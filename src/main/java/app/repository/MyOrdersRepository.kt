/*
 * Fetches order details through ApiService: the caller's user token goes into buildHeaders as
 * authorizationToken, and the URL and params pass through unchanged.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService
import java.util.HashMap

class MyOrdersRepository(private val apiInterface: ApiService) : BaseRepository() {
    suspend fun getOrderDetails(url: String, userToken: String,params: HashMap<String, Any>) = apiInterface.getOrderDetails(url,buildHeaders(authorizationToken = userToken), params)
}
