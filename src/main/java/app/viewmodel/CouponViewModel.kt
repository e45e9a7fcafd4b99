package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.CouponRepository
import app.melririo.android.network.models.cart.CouponModelElement
import app.result.ApiResult

/**
 * ViewModel holding the result of a coupon check.
 */
class CouponViewModel(val repository: CouponRepository) : ViewModel() {
    /**
     * Holds only the latest coupon check, overwritten by each checkCouponCoroutine call.
     */
    val couponsResult = MutableLiveData<ApiResult<List<CouponModelElement>>>()
}
