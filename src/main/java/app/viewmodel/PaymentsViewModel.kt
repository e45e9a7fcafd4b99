/*
 * Exposes payment methods, a single order and an order list as LiveData holding ApiResult
 * wrappers, each starting with no value. Payment methods are filled by the paymentMethodsCoroutine
 * extension. Order creation and order-detail lookups each launch a coroutine in viewModelScope,
 * pass this view model and the request data to a loader object, and await its load().
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.PaymentsRepository
import app.melririo.android.network.models.order.CreateOrderResponse
import app.melririo.android.network.models.order.GetOrderDetails
import app.melririo.android.network.models.payments.PaymentMethodResponse
import kotlinx.coroutines.launch
import app.data.ApiResult

class PaymentsViewModel(val repository: PaymentsRepository) : ViewModel() {


    val paymentMethods: MutableLiveData<ApiResult<List<PaymentMethodResponse>>> = MutableLiveData<ApiResult<List<PaymentMethodResponse>>>().apply { }

    val order: MutableLiveData<ApiResult<CreateOrderResponse>> = MutableLiveData<ApiResult<CreateOrderResponse>>().apply { }
    val orders: MutableLiveData<ApiResult<List<CreateOrderResponse>>> = MutableLiveData<ApiResult<List<CreateOrderResponse>>>().apply { }

    fun createOrder(paymentMethod: String, token: String, body: HashMap<String, Any>){
        viewModelScope.launch {
            // The loader receives method, body and token in that order, not in the order this
            // function takes them.
            CreateOrderLoader(this@PaymentsViewModel, paymentMethod, body, token).load()
        }
    }
    fun amsInfoLogic(url: String, details: GetOrderDetails) = viewModelScope.launch { OrderDetailsLoader(this@PaymentsViewModel, url, details).load() }
}
