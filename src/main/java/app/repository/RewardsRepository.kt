/*
 * Asks ApiService for the effective rewards discount, sending an EffectiveRewardsDiscountModel
 * request object and headers built without a user token.
 */
package app.repository

import app.base.BaseRepository
import app.melririo.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.data.ApiService
import javax.inject.Inject

class RewardsRepository @Inject constructor(val apiInterface: ApiService) : BaseRepository() {
    suspend fun getEffectiveDiscount(url: String, rewardsRequest: EffectiveRewardsDiscountModel) = apiInterface.getEffectiveDiscount(url, buildHeaders(), rewardsRequest)
}
