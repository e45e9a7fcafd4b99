package app.viewmodel

import app.base.BaseRepository
import app.repository.CouponCheckCall

suspend fun checkCouponCoroutine(viewModel: CouponViewModel, couponCode: String) {
    // Each check replaces the earlier result; setting value needs the main thread.
    viewModel.couponsResult.value = BaseRepository.safeApiCall(CouponCheckCall(viewModel.repository, couponCode))
}
