/*
 * checkCoupon launches checkCouponCoroutine in viewModelScope, and that coroutine writes the
 * coupon check result into couponsResult for observers.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ApplyCouponRepository
import app.melririo.android.network.models.cart.CouponModelElement
import app.data.ApiResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * ViewModel holding the result of a coupon check.
 */
class CouponViewModel(val repository: ApplyCouponRepository) : ViewModel() {
    val couponsResult = MutableLiveData<ApiResult<List<CouponModelElement>>>()
    /**
     * The url argument is passed on as the coupon code, and the returned Job is cancelled when the
     * view model is cleared.
     */
    fun checkCoupon(url: String) = viewModelScope.launch { checkCouponCoroutine(this@CouponViewModel, url) }
}
