package app.repository

import app.base.BaseRepository
import app.melririo.android.network.models.order.GetOrderDetails
import network.ApiService
import java.util.HashMap

class PaymentsRepository(private val api: ApiService) : BaseRepository() {
    /**
     * Creating an order passes the user token into the headers.
     */
    suspend fun createOrder(url: String,userToken: String, params: HashMap<String, Any>) = api.createOrder(url, buildHeadersDefault(userToken = userToken),params)
    /**
     * This lookup sends a GetOrderDetails object with headers built without a token.
     */
    suspend fun getOrderDetails(url: String, params: GetOrderDetails) = api.getOrderDetails(url, buildHeadersDefault(), params)
}
