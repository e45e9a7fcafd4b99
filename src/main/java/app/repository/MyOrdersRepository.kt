package app.repository

import app.base.BaseRepository
import network.ApiService
import java.util.HashMap

class MyOrdersRepository(private val api: ApiService) : BaseRepository() {
    /**
     * Arguments go in the order url, headers, params, and the headers carry userToken.
     */
    suspend fun getOrderDetails(url: String, userToken: String,params: HashMap<String, Any>) = api.getOrderDetails(url,buildHeadersDefault(userToken = userToken), params)
}
