/*
 * Runs the repository coupon check via safeApiCall and publishes its result to couponsResult.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.checkCoupon

suspend fun checkCouponCoroutine(viewModel: CouponViewModel, couponCode: String) {
    viewModel.couponsResult.value = BaseRepository.safeApiCall { viewModel.repository.checkCoupon(couponCode) }
}
