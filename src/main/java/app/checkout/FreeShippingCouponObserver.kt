/*
 * For every observed coupon flagged free shipping, appends a new Coupons entry with its amount and
 * code to the shared list. The list is never cleared here, so a repeated emission adds the same
 * coupons again; a null flag, amount or code throws NullPointerException.
 */
package app.checkout

import androidx.lifecycle.Observer
import app.melririo.android.network.models.cart.CouponModelElement
import app.melririo.android.network.models.shipping.Coupons

class FreeShippingCouponObserver(val coupons: ArrayList<Coupons>) :
    Observer<ArrayList<CouponModelElement>> {
    override fun onChanged(t: ArrayList<CouponModelElement>) {
        for (index in t.indices) {
            if (t[index].free_shipping!!) {
                val coupon = Coupons()
                coupon.amount = t[index].amount!!
                coupon.code = t[index].code!!
                coupons.add(coupon)
            }
        }
    }
}
