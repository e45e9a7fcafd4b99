/*
 * Keeps coupon and cart state for screens, mostly as LiveData, plus one plain list, coupons, that
 * observers cannot watch. Only removeCoupons changes state here. It clears that list in place,
 * sets couponList to an empty list and sets discountAmount to zero. It does not touch
 * appliedCoupons, rewardsDiscount or the other fields.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.melririo.android.network.models.cart.CartProductItem
import app.melririo.android.network.models.cart.CouponModelElement
import app.melririo.android.network.models.shipping.Coupons

class CouponViewModel2 : ViewModel() {

    /**
     * A var holding a mutable list; removeCoupons clears it in place, so any other holder of the
     * same list also sees it empty.
     */
    var coupons = ArrayList<CouponModelElement>()
    val appliedCoupons = MutableLiveData<ArrayList<CouponModelElement>>()
    val cartItems: MutableLiveData<ArrayList<CartProductItem>> = MutableLiveData()
    val isCouponApplied: MutableLiveData<Boolean> = MutableLiveData()
    val isCouponRemoved: MutableLiveData<Boolean> = MutableLiveData()
    val couponList: MutableLiveData<List<Coupons>> = MutableLiveData()
    val discountAmount: MutableLiveData<Float> = MutableLiveData()
    val isCouponLoading: MutableLiveData<Boolean> = MutableLiveData()
    val couponMessage: MutableLiveData<String> = MutableLiveData()
    val rewardsDiscount: MutableLiveData<Float> = MutableLiveData()
    val cartUpdated: MutableLiveData<Boolean> = MutableLiveData()
    val orderPlaced: MutableLiveData<Boolean> = MutableLiveData()

    /** Drops the applied coupons and their discount. */
    fun removeCoupons() {
        coupons.clear()
        couponList.value = listOf()
        discountAmount.value = 0f
    }
}
