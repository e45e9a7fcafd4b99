package app.repository

import app.base.BaseRepository
import app.melririo.android.network.models.rewards.EffectiveRewardsDiscountModel
import network.ApiService

class RewardsRepository (private val api: ApiService) : BaseRepository() {
    /**
     * The EffectiveRewardsDiscountModel goes after the headers, which are built without a user
     * token.
     */
    suspend fun getEffectiveDiscount(url: String, rewardsRequest: EffectiveRewardsDiscountModel) = api.getEffectiveDiscount(url, buildHeadersDefault(), rewardsRequest)
}
