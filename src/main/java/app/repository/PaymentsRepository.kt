/*
 * Wraps two ApiService order calls: createOrder adds the user's token to its headers, while
 * getOrderDetails sends a typed GetOrderDetails object rather than a map, with token-free headers.
 */
package app.repository

import app.base.BaseRepository
import app.melririo.android.network.models.order.GetOrderDetails
import app.data.ApiService
import java.util.HashMap
import javax.inject.Inject

class PaymentsRepository @Inject constructor(val apiInterface: ApiService) : BaseRepository() {
    suspend fun createOrder(url: String,userToken: String, params: HashMap<String, Any>) = apiInterface.createOrder(url, buildHeaders(authorizationToken = userToken),params)
    suspend fun getOrderDetails(url: String, params: GetOrderDetails) = apiInterface.getOrderDetails(url, buildHeaders(), params)
}
